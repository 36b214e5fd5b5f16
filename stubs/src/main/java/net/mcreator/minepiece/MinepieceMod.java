// Stand-in for MinePiece (minepiece): only what the mod reaches by name, doing its work on the player's state.
package net.mcreator.minepiece;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;

import standin.Log;

/** Registers MinePiece's effects and fruits, and holds its table of techniques, skills and costs. */
@Mod("minepiece")
public class MinepieceMod {
    /** Skills of each technique (PlayerSkill1), select numbers below 21. */
    public static final Map<Integer, List<Skill>> TECHNIQUES = Map.of(
            1, List.of(new Skill(1, "Flying Slash", 20), new Skill(2, "Whirlwind", 30), new Skill(3, "Triple Blade", 45)),
            // Technique 2 also steps through a skill numbered in the fruits' range and a charged
            // variant that reuses number 2.
            2, List.of(new Skill(1, "Neck Kick", 15), new Skill(2, "Mutton Shot", 25), new Skill(3, "Fire Leg", 40),
                    new Skill(25, "Storm Leg", 50), new Skill(2, "Charged Mutton Shot", 45)));
    /** Skills of each fruit item, select numbers 21 to 30. */
    public static final Map<String, List<Skill>> FRUITS = Map.of(
            "minepiece:gomu_gomu_fruit", List.of(new Skill(21, "Pistol", 10), new Skill(22, "Gatling", 25), new Skill(23, "Bazooka", 35)),
            "minepiece:mera_mera_fruit", List.of(new Skill(21, "Fire Fist", 30), new Skill(22, "Fire Gun", 20)));

    public MinepieceMod() {
        for (String effect : List.of("cooldown_time", "cooldown_time_combat", "cooldown_time_second", "combo")) {
            BuiltInRegistries.f_256974_.register(new ResourceLocation("minepiece", effect), new MobEffect(effect));
        }
        FRUITS.keySet().forEach(fruit -> BuiltInRegistries.f_257033_.register(new ResourceLocation(fruit), new Item()));
        Log.line("[minepiece] loaded");
    }

    public record Skill(int number, String name, double cost) {
    }
}
