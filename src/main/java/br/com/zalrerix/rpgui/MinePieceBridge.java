/*
 * Reads and writes another mod's per-player variables through reflection and a Forge capability,
 * so nothing here links to that mod's classes at compile time. The read methods turn its public
 * fields into small records or flags, and fall back to EMPTY, false or "" when the mod, the
 * capability or a field is missing. Skill discovery calls that mod's own change procedures many
 * times and records each selection it produces. Afterwards it restores the fields saved in a
 * Snapshot and syncs them. useSkill writes one skill's fields, syncs them, and then calls the
 * start procedure. Every reflective failure is logged and swallowed rather than thrown.
 */
package br.com.zalrerix.rpgui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MinePieceBridge {
    private static final Logger LOGGER = LoggerFactory.getLogger("OmpRpgUi/MinePieceBridge");
    /**
     * capture treats a selected name equal to this marker as an empty slot and drops it.
     */
    private static final String EMPTY_SKILL_NAME = "-----";

    /**
     * Class names are resolved with Class.forName on every call. The two variables classes must
     * expose a static public PLAYER_VARIABLES_CAPABILITY field.
     */
    private static final String VARIABLES_CLASS = "net.mcreator.minepiece.network.MinepieceModVariables";
    private static final String PLAYER_VARIABLES_CLASS = VARIABLES_CLASS + "$PlayerVariables";
    private static final String HAK_VARIABLES_CLASS = "net.mcreator.hakminepiece.network.HakminepieceModVariables";
    private static final String HAK_PLAYER_VARIABLES_CLASS = HAK_VARIABLES_CLASS + "$PlayerVariables";
    private static final String MINEPIECE_CHANGE_CLASS =
            "net.mcreator.minepiece.procedures.KeyChangeTechniqueOnKeyPressedProcedure";
    private static final String MINEPIECE_FRUIT_CHANGE_CLASS =
            "net.mcreator.minepiece.procedures.KeyChangeTechniqueDevilFruitProcedure";
    private static final String HAK_CHANGE_CLASS =
            "net.mcreator.hakminepiece.procedures.KeyChangeSkillOnKeyPressedProcedure";
    private static final String MINEPIECE_START_CLASS = "net.mcreator.minepiece.network.KeyStartTechniqueMessage";
    private static final String MINEPIECE_BATTLE_MODE_CLASS = "net.mcreator.minepiece.network.KeyBattleModeMessage";
    private static final String HAK_START_CLASS = "net.mcreator.hakminepiece.procedures.CallSkillProcedureProcedure";
    private static final String HAK_MENU_ACTION_CLASS = "net.mcreator.hakminepiece.network.MenuButtonMessage";
    private static final String HAK_SHANKS_CONDITION_CLASS =
            "net.mcreator.hakminepiece.procedures.IfSelectShanksProcedure";
    private static final String CREW_MENU_CLASS = "net.mcreator.minepiece.procedures.KeyPOnKeyPressedProcedure";

    private MinePieceBridge() {
    }

    /**
     * Each field is read by name. A missing or non-numeric field becomes 0.0 and a missing flag
     * becomes false. The technique is PlayerSkill1 rounded, so 3.0 gives 3. Without the capability
     * the result is EMPTY, whose technique is -1.
     */
    public static PlayerStats stats(Entity entity) {
        Object variables = variables(entity);
        if (variables == null) {
            return PlayerStats.EMPTY;
        }

        return new PlayerStats(
                number(variables, "PlayerLevel"),
                number(variables, "PlayerEnergy"),
                number(variables, "PlayerEnergyMAX"),
                number(variables, "PlayerBounty"),
                number(variables, "ExpArmament"),
                number(variables, "ExpObservation"),
                number(variables, "ExpSupremeKing"),
                bool(variables, "PassiveTechnique"),
                (int) Math.round(number(variables, "PlayerSkill1")));
    }

    /**
     * Yields -1 when the capability is absent, because stats then returns EMPTY.
     */
    public static int activeTechnique(Entity entity) {
        return stats(entity).technique();
    }

    public static boolean battleMode(Entity entity) {
        Object variables = variables(entity);
        return variables != null && bool(variables, "PlayerBattleMode");
    }

    /**
     * pressAction is given only the player and two zeros, never the wanted state. The early return
     * therefore keeps it from being called when the flag already matches.
     */
    public static void setBattleMode(ServerPlayer player, boolean active) {
        if (battleMode(player) == active) {
            return;
        }

        invokeStatic(
                MINEPIECE_BATTLE_MODE_CLASS,
                "pressAction",
                new Class<?>[] { Player.class, int.class, int.class },
                player,
                0,
                0);
    }

    /**
     * Hak-sourced skills and settings are gated on this mod-id check.
     */
    public static boolean hakAvailable() {
        return ModList.get().isLoaded("hakminepiece");
    }

    public static boolean ultimateMinePieceAvailable() {
        return ModList.get().isLoaded("ultimateminepiece");
    }

    /**
     * Needs both the loaded mod and its capability. leftArmAvailable comes from a reflected
     * procedure and is false on any reflective failure or any non-Boolean result.
     */
    public static HakSettings hakSettings(Entity entity) {
        if (!hakAvailable()) {
            return HakSettings.EMPTY;
        }

        Object variables = variables(entity, HAK_VARIABLES_CLASS, HAK_PLAYER_VARIABLES_CLASS);
        if (variables == null) {
            return HakSettings.EMPTY;
        }

        boolean leftArmAvailable = invokeBoolean(
                HAK_SHANKS_CONDITION_CLASS,
                "execute",
                new Class<?>[] { LevelAccessor.class, Entity.class },
                entity.m_9236_(),
                entity);

        return new HakSettings(
                bool(variables, "logic_shealth"),
                bool(variables, "logic_ryuo"),
                bool(variables, "logic_leftarm"),
                leftArmAvailable);
    }

    /**
     * Only a PlayerTeam produces crew data; anything else yields EMPTY, whose blank id makes
     * hasCrew false.
     */
    public static CrewInfo crewInfo(Entity entity) {
        if (entity.m_5647_() instanceof PlayerTeam team) {
            return new CrewInfo(team.m_5758_(), team.m_83364_().getString(), team.m_6809_().size());
        }

        return CrewInfo.EMPTY;
    }

    /**
     * The technique and the Snapshot are taken before the scans write anything. The LinkedHashMap
     * keeps discovery order, and putIfAbsent lets the first entry seen for a key win. With no
     * capability the method returns an empty list and touches nothing.
     */
    public static List<SkillEntry> discoverSkills(ServerPlayer player) {
        Object variables = variables(player);
        if (variables == null) {
            return List.of();
        }

        Snapshot snapshot = Snapshot.capture(variables);
        int technique = (int) Math.round(number(variables, "PlayerSkill1"));
        Map<String, SkillEntry> discovered = new LinkedHashMap<>();
        boolean shiftDown = player.m_6144_();

        try {
            // Sneaking is turned off for the scan; the value read into shiftDown is put back in the
            // finally block.
            player.m_20260_(false);
            discoverTechniqueSkills(player, variables, technique, discovered);
            // Restoring between the two scans stops the technique scan's selection fields from
            // becoming the fruit scan's starting state.
            snapshot.restore(variables(player));

            discoverFruitSkills(player, variables(player), technique, discovered);
        } finally {
            // Running in finally means the sneak flag and the saved selection fields are put back,
            // and sync is called, even if a reflected procedure throws an unchecked exception.
            player.m_20260_(shiftDown);
            snapshot.restore(variables(player));
            sync(player, variables(player));
        }

        return new ArrayList<>(discovered.values());
    }

    /**
     * A release always sends key type 1, whatever the skill is. A press first checks that the
     * skill is still valid for the player's current technique or fruit. It then writes the
     * selection fields and syncs before making the start call, which comes last.
     */
    public static void useSkill(ServerPlayer player, SkillEntry skill, boolean pressed) {
        if (!pressed) {
            pressMinePieceKey(player, 1);
            return;
        }

        Object variables = variables(player);
        if (variables == null || skill.isEmpty() || !isSkillAvailable(player, skill)) {
            return;
        }

        set(variables, "UseDevilAbilities", skill.source() == SkillEntry.Source.DEVIL_FRUIT);
        set(variables, "PlayerSelectNumber", (double) skill.selectNumber());
        set(variables, "PlayerSelectName", skill.name());
        set(variables, "p_skillName", skill.name());
        set(variables, "p_cost", skill.cost());
        set(variables, "PlayerSelectCost", skill.cost());
        set(variables, "PlayerSelectCostOrgin", skill.cost());
        sync(player, variables);

        // Hak skills start through their own procedure. Every other source goes through the key
        // message with type 0.
        if (skill.source() == SkillEntry.Source.HAK) {
            invokeStatic(
                    HAK_START_CLASS,
                    "execute",
                    new Class<?>[] { LevelAccessor.class, Entity.class },
                    player.m_284548_(),
                    player);
        } else {
            pressMinePieceKey(player, 0);
        }
    }

    /**
     * A fruit skill is valid only while its saved context equals the fruit currently held. Any
     * other skill needs PlayerSkill1 to match its stored technique, and a hak skill also needs
     * that mod to be loaded.
     */
    public static boolean isSkillAvailable(Entity entity, SkillEntry skill) {
        if (skill == null || skill.isEmpty()) {
            return false;
        }

        Object variables = variables(entity);
        if (variables == null) {
            return false;
        }

        if (skill.source() == SkillEntry.Source.DEVIL_FRUIT) {
            return !skill.context().isBlank() && skill.context().equals(fruitId(variables));
        }

        int activeTechnique = (int) Math.round(number(variables, "PlayerSkill1"));
        return activeTechnique == skill.technique()
                && (skill.source() != SkillEntry.Source.HAK || hakAvailable());
    }

    /**
     * Math.round returns a long, so technique 3 with no fruit gives "3|" rather than "3.0|".
     */
    public static String discoveryContext(Entity entity) {
        Object variables = variables(entity);
        if (variables == null) {
            return "";
        }

        return Math.round(number(variables, "PlayerSkill1")) + "|" + fruitId(variables);
    }

    public static void toggleHakSetting(ServerPlayer player, int setting) {
        if (!hakAvailable()) {
            return;
        }

        // Only settings 0, 1 and 2 map to button ids (0, 2 and 4). Any other value is ignored.
        int buttonId = switch (setting) {
            case 0 -> 0; // scabbard
            case 1 -> 2; // ryuo
            case 2 -> 4; // left arm
            default -> -1;
        };

        if (buttonId < 0) {
            return;
        }

        invokeStatic(
                HAK_MENU_ACTION_CLASS,
                "handleButtonAction",
                new Class<?>[] { Player.class, int.class, int.class, int.class, int.class },
                player,
                buttonId,
                player.m_146903_(),
                player.m_146904_(),
                player.m_146907_());
    }

    /**
     * No mod check is made here. If the class is missing, invokeStatic logs the failure and
     * nothing happens.
     */
    public static void openCrewMenu(ServerPlayer player) {
        invokeStatic(
                CREW_MENU_CLASS,
                "execute",
                new Class<?>[] { LevelAccessor.class, double.class, double.class, double.class, Entity.class },
                player.m_284548_(),
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                player);
    }

    private static void discoverTechniqueSkills(
            ServerPlayer player,
            Object variables,
            int technique,
            Map<String, SkillEntry> discovered) {
        // Techniques of 600 and above go through the hak change procedure and are skipped entirely
        // when that mod is absent.
        if (technique >= 600 && !hakAvailable()) {
            return;
        }

        set(variables, "UseDevilAbilities", false);
        set(variables, "noChangeTechnique", false);
        set(variables, "PlayerSelectNumber", 0.0);

        // The number of calls is fixed at 32 rather than detecting when the selection wraps.
        // Repeated selections collapse into one entry through capture's putIfAbsent.
        for (int attempt = 0; attempt < 32; attempt++) {
            invokeStatic(
                    technique >= 600 ? HAK_CHANGE_CLASS : MINEPIECE_CHANGE_CLASS,
                    "execute",
                    new Class<?>[] { LevelAccessor.class, Entity.class },
                    player.m_284548_(),
                    player);
            capture(discovered, technique >= 600 ? SkillEntry.Source.HAK : SkillEntry.Source.TECHNIQUE,
                    technique, "", variables(player));
        }
    }

    private static void discoverFruitSkills(
            ServerPlayer player,
            Object variables,
            int technique,
            Map<String, SkillEntry> discovered) {
        Object fruitValue = get(variables, "PlayerDevilFruit");
        // No fruit, or an empty stack, means there are no fruit skills to scan.
        if (!(fruitValue instanceof ItemStack fruit) || fruit.m_41619_()) {
            return;
        }

        String context = fruitId(variables);
        set(variables, "UseDevilAbilities", true);
        set(variables, "noChangeTechnique", false);
        set(variables, "PlayerSelectNumber", 0.0);

        for (int attempt = 0; attempt < 36; attempt++) {
            // The current select number is re-read on every pass and the next one is requested as
            // current + 1. Starting from 0, the first call asks for 1.0.
            double current = number(variables(player), "PlayerSelectNumber");
            invokeStatic(
                    MINEPIECE_FRUIT_CHANGE_CLASS,
                    "execute",
                    new Class<?>[] { LevelAccessor.class, Entity.class, ItemStack.class, double.class, double.class },
                    player.m_284548_(),
                    player,
                    fruit,
                    current + 1.0,
                    (double) technique);
            // Each call's resulting selection is recorded under the fruit's id as context, so
            // skills from different fruits with the same select number stay separate.
            capture(discovered, SkillEntry.Source.DEVIL_FRUIT, technique, context, variables(player));
        }
    }

    /**
     * Reads the selection the last procedure call left behind. The name falls back to p_skillName,
     * and the cost falls back to p_cost when it is 0 or below. A negative number, a blank name or
     * the empty marker is dropped.
     */
    private static void capture(
            Map<String, SkillEntry> discovered,
            SkillEntry.Source source,
            int technique,
            String context,
            Object variables) {
        if (variables == null) {
            return;
        }

        int selectNumber = (int) Math.round(number(variables, "PlayerSelectNumber"));
        String name = text(variables, "PlayerSelectName").trim();
        if (name.isEmpty()) {
            name = text(variables, "p_skillName").trim();
        }
        if (selectNumber < 0 || name.isEmpty() || EMPTY_SKILL_NAME.equals(name)) {
            return;
        }

        // Devil fruit skills use select numbers 21 to 30.
        // Accept only the range requested by this scan.
        boolean fruitSlot = selectNumber >= 21 && selectNumber <= 30;
        // A technique scan that lands on 25 is dropped, and so is a fruit scan that lands on 5.
        // Only matching ranges are kept.
        if ((source == SkillEntry.Source.DEVIL_FRUIT) != fruitSlot) {
            return;
        }

        double cost = number(variables, "PlayerSelectCost");
        if (cost <= 0.0) {
            cost = number(variables, "p_cost");
        }
        discovered.putIfAbsent(
                source.name() + "|" + selectNumber + "|" + context,
                new SkillEntry(source, technique, selectNumber, cost, name, context));
    }

    /**
     * Returns the held fruit's item registry key as a string, or "" when there is no fruit. Fruit
     * contexts and discoveryContext rely on this value.
     */
    private static String fruitId(Object variables) {
        Object value = get(variables, "PlayerDevilFruit");
        if (value instanceof ItemStack fruit && !fruit.m_41619_()) {
            return BuiltInRegistries.f_257033_.m_7981_(fruit.m_41720_()).toString();
        }
        return "";
    }

    private static Object variables(Entity entity) {
        return variables(entity, VARIABLES_CLASS, PLAYER_VARIABLES_CLASS);
    }

    /**
     * ClassNotFoundException is the normal result when the other mod is not installed, so it
     * returns null without logging. Other reflective errors are logged. The second class name only
     * appears in that log message.
     */
    private static Object variables(Entity entity, String variablesClassName, String playerVariablesClassName) {
        try {
            Class<?> variablesClass = Class.forName(variablesClassName);
            @SuppressWarnings("unchecked")
            Capability<Object> capability =
                    (Capability<Object>) variablesClass.getField("PLAYER_VARIABLES_CAPABILITY").get(null);
            return entity.getCapability(capability).orElse(null);
        } catch (ClassNotFoundException exception) {
            return null;
        } catch (ReflectiveOperationException exception) {
            LOGGER.error("Unable to access player variables from {}", playerVariablesClassName, exception);
            return null;
        }
    }

    /**
     * Pushes the written fields through the variables object's own syncPlayerVariables method. A
     * null object is ignored.
     */
    private static void sync(Entity entity, Object variables) {
        if (variables == null) {
            return;
        }

        try {
            variables.getClass().getMethod("syncPlayerVariables", Entity.class).invoke(variables, entity);
        } catch (ReflectiveOperationException exception) {
            LOGGER.error("Unable to sync Mine Piece player variables", exception);
        }
    }

    /**
     * useSkill passes type 0 on a press and type 1 on a release.
     */
    private static void pressMinePieceKey(ServerPlayer player, int type) {
        invokeStatic(
                MINEPIECE_START_CLASS,
                "pressAction",
                new Class<?>[] { Player.class, int.class, int.class },
                player,
                type,
                0);
    }

    /**
     * getMethod finds only public methods. An exception thrown inside the target arrives as
     * InvocationTargetException, a ReflectiveOperationException, so it is logged here instead of
     * propagating.
     */
    private static void invokeStatic(
            String className,
            String methodName,
            Class<?>[] parameterTypes,
            Object... arguments) {
        try {
            Class<?> type = Class.forName(className);
            Method method = type.getMethod(methodName, parameterTypes);
            method.invoke(null, arguments);
        } catch (ReflectiveOperationException exception) {
            LOGGER.error("Unable to call {}.{}", className, methodName, exception);
        }
    }

    /**
     * A null or non-Boolean result counts as false, the same as a reflective failure.
     */
    private static boolean invokeBoolean(
            String className,
            String methodName,
            Class<?>[] parameterTypes,
            Object... arguments) {
        try {
            Class<?> type = Class.forName(className);
            Method method = type.getMethod(methodName, parameterTypes);
            Object result = method.invoke(null, arguments);
            return result instanceof Boolean bool && bool;
        } catch (ReflectiveOperationException exception) {
            LOGGER.error("Unable to call {}.{}", className, methodName, exception);
            return false;
        }
    }

    /**
     * Non-numeric values, null values and unreadable fields all read as 0.0.
     */
    private static double number(Object target, String fieldName) {
        Object value = get(target, fieldName);
        return value instanceof Number number ? number.doubleValue() : 0.0;
    }

    private static boolean bool(Object target, String fieldName) {
        Object value = get(target, fieldName);
        return value instanceof Boolean bool && bool;
    }

    private static String text(Object target, String fieldName) {
        Object value = get(target, fieldName);
        return value == null ? "" : value.toString();
    }

    /**
     * A null target returns null without logging. A missing public field is logged on every call,
     * which can happen many times during a scan.
     */
    private static Object get(Object target, String fieldName) {
        if (target == null) {
            return null;
        }

        try {
            Field field = target.getClass().getField(fieldName);
            return field.get(target);
        } catch (ReflectiveOperationException exception) {
            LOGGER.error("Unable to read Mine Piece field {}", fieldName, exception);
            return null;
        }
    }

    /**
     * The value is boxed, so a Double written into a primitive double field is unwrapped by
     * Field.set.
     */
    private static void set(Object target, String fieldName, Object value) {
        if (target == null) {
            return;
        }

        try {
            Field field = target.getClass().getField(fieldName);
            field.set(target, value);
        } catch (ReflectiveOperationException exception) {
            LOGGER.error("Unable to write Mine Piece field {}", fieldName, exception);
        }
    }

    /**
     * Numbers are kept as the doubles read from the fields, except technique, which is rounded.
     */
    public record PlayerStats(
            double level,
            double energy,
            double maxEnergy,
            double bounty,
            double armamentExp,
            double observationExp,
            double supremeKingExp,
            boolean passive,
            int technique) {
        public static final PlayerStats EMPTY =
                new PlayerStats(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, -1);
    }

    public record HakSettings(
            boolean scabbard,
            boolean ryuo,
            boolean leftArm,
            boolean leftArmAvailable) {
        public static final HakSettings EMPTY = new HakSettings(false, false, false, false);
    }

    public record CrewInfo(String id, String displayName, int members) {
        public static final CrewInfo EMPTY = new CrewInfo("", "", 0);

        public boolean hasCrew() {
            return !id.isBlank();
        }
    }

    /**
     * Saves the eleven selection and mode fields that the discovery scans may change, so
     * discoverSkills can write them back afterwards.
     */
    private record Snapshot(
            double selectNumber,
            double selectCost,
            double selectCostOrigin,
            double cost,
            String selectName,
            String skillName,
            String overlayCost,
            boolean noChangeTechnique,
            boolean useDevilAbilities,
            boolean passiveTechnique,
            boolean physicalAttack) {
        static Snapshot capture(Object variables) {
            return new Snapshot(
                    MinePieceBridge.number(variables, "PlayerSelectNumber"),
                    MinePieceBridge.number(variables, "PlayerSelectCost"),
                    MinePieceBridge.number(variables, "PlayerSelectCostOrgin"),
                    MinePieceBridge.number(variables, "p_cost"),
                    MinePieceBridge.text(variables, "PlayerSelectName"),
                    MinePieceBridge.text(variables, "p_skillName"),
                    MinePieceBridge.text(variables, "OverlayCost"),
                    MinePieceBridge.bool(variables, "noChangeTechnique"),
                    MinePieceBridge.bool(variables, "UseDevilAbilities"),
                    MinePieceBridge.bool(variables, "PassiveTechnique"),
                    MinePieceBridge.bool(variables, "PhysicalAttack"));
        }

        /**
         * A null variables object is skipped, since the capability can be missing when restore is
         * called.
         */
        void restore(Object variables) {
            if (variables == null) {
                return;
            }

            MinePieceBridge.set(variables, "PlayerSelectNumber", selectNumber);
            MinePieceBridge.set(variables, "PlayerSelectCost", selectCost);
            MinePieceBridge.set(variables, "PlayerSelectCostOrgin", selectCostOrigin);
            MinePieceBridge.set(variables, "p_cost", cost);
            MinePieceBridge.set(variables, "PlayerSelectName", selectName);
            MinePieceBridge.set(variables, "p_skillName", skillName);
            MinePieceBridge.set(variables, "OverlayCost", overlayCost);
            MinePieceBridge.set(variables, "noChangeTechnique", noChangeTechnique);
            MinePieceBridge.set(variables, "UseDevilAbilities", useDevilAbilities);
            MinePieceBridge.set(variables, "PassiveTechnique", passiveTechnique);
            MinePieceBridge.set(variables, "PhysicalAttack", physicalAttack);
        }
    }
}
