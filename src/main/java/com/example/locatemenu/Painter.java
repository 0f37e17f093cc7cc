/*
 * Turns a registry id into a 128x128 ARGB icon. paint() seeds a Painter from the id and category,
 * sends it to the category, structure or biome branch, darkens the corners and doubles the 64x64
 * working buffer into the result. Each branch picks a scene from substring keywords in the
 * lowercased path, then builds it back to front from small drawing helpers that all write into the
 * shared px buffer. Pixels laid down by markGround carry alpha 254, and the ground lookups read
 * that tag, so terrain must be painted before anything placed on it. Every random choice comes
 * from one seeded Random in call order, so equal inputs give equal pictures, while adding or
 * reordering a draw changes every later one.
 */
package com.example.locatemenu;

import java.util.Locale;
import java.util.Random;

/**
 * Software pixel-art painter for locate-menu icons. Paints a 64x64 scene per
 * biome, structure or category id, chosen from keywords in the id path, and
 * scales it 2x to a 128x128 image.
 */
public final class Painter {
    /**
     * Working canvas edge in pixels; px holds N*N values and set() clips all drawing to 0..N-1 on
     * both axes.
     */
    private static final int N = 64;
    /**
     * Reference row for the layout: sky() reaches its bottom colour here, and many offsets count
     * from it, such as HORIZON - 18 (water surface, row 22) and HORIZON - 10 (where the ground
     * scan starts, row 30).
     */
    private static final int HORIZON = 40;

    /** Edge length of the painted output image. */
    public static final int OUT = 128;

    /**
     * Row-major ARGB canvas indexed y * N + x. Plain paint has alpha 0xFF and ground has 0xFE;
     * upscale() resets both to 0xFF.
     */
    private final int[] px = new int[N * N];
    /**
     * Single source of randomness; each helper draws from it in turn, so the image depends on the
     * exact sequence of draws as well as the seed.
     */
    private final Random rnd;
    /**
     * Lowercased id path that has() and the keyword cascades match against; Locale.ROOT keeps the
     * lowercasing independent of the default locale.
     */
    private final String p;
    /**
     * Dimension id, or "" when null was passed, so the endsWith checks in biomeKind() and
     * structure() never see null.
     */
    private final String dim;

    private Painter(String path, String dim, long seed) {
        this.p = path.toLowerCase(Locale.ROOT);
        this.dim = dim == null ? "" : dim;
        this.rnd = new Random(seed);
    }

    /**
     * Entry point. Category "category" and "structure" get their own painters, and any other
     * category value is treated as a biome. For example, paint("biome", "minecraft:snowy_taiga",
     * dim) strips the namespace to "snowy_taiga", which biomeKind() maps to SNOWY_TAIGA before the
     * vignette and the upscale.
     */
    public static int[] paint(String category, String id, String dim) {
        // Keeps the part after the first colon; with no colon indexOf returns -1, so the whole id
        // is used.
        String path = id.substring(id.indexOf(':') + 1);
        // The multiply runs in long arithmetic, so the id hash cannot overflow int before the
        // category hash is added. Equal (category, id) pairs give identical icons, and dim does
        // not enter the seed.
        Painter pt = new Painter(path, dim, id.hashCode() * 31L + category.hashCode());
        // The category test is exact and case-sensitive, and categoryArt receives the path before
        // lowercasing.
        if (category.equals("category")) pt.categoryArt(path);
        else if (category.equals("structure")) pt.structure();
        else pt.biome(pt.biomeKind(pt.p));
        // Runs on the finished scene so the corner shading lies over every feature.
        pt.vignette();
        // The caller gets a fresh 128*128 array in which every pixel is fully opaque.
        return pt.upscale();
    }

    /**
     * True when any key occurs anywhere in the lowercased path, so "soul_sand_valley" matches both
     * "soul" and "sand"; the cascades below rely on their order to decide which match wins.
     */
    private boolean has(String... keys) {
        for (String k : keys) if (p.contains(k)) return true;
        return false;
    }

    /** Scene kinds; every biome maps to one of these. */
    enum Kind { PLAINS, SUNFLOWER, FOREST, FLOWER_FOREST, BIRCH, DARK_FOREST,
        TAIGA, OLD_TAIGA, SNOWY_TAIGA, SNOWY_PLAINS, ICE_SPIKES,
        PEAKS, STONY_PEAKS, MEADOW, CHERRY, PALE, WINDSWEPT,
        SAVANNA, DESERT, BADLANDS, ERODED,
        JUNGLE, BAMBOO, SWAMP, MANGROVE, MUSHROOM,
        BEACH, SNOWY_BEACH, STONY_SHORE,
        RIVER, FROZEN_RIVER,
        OCEAN, WARM_OCEAN, COLD_OCEAN, FROZEN_OCEAN,
        DEEP_DARK, LUSH, DRIPSTONE, CAVE,
        NETHER, CRIMSON, WARPED, SOUL, BASALT,
        END, VOID, WASTES }

    /** First matching keyword rule on the path; the dimension also decides Nether and End. */
    Kind biomeKind(String s) {
        // endsWith lets a namespaced dimension such as "minecraft:the_nether" count.
        boolean nether = dim.endsWith("the_nether");
        boolean end = dim.endsWith("the_end");
        // Rules are tried top to bottom and the first hit wins; they read the painter's own path
        // through has(). A "void" keyword beats even the End dimension.
        if (has("void")) return Kind.VOID;
        // In the End dimension every path without "void" becomes END.
        if (end || has("end_", "the_end", "chorus")) return Kind.END;
        // The specific Nether scenes come before the generic Nether rule, so in the Nether
        // dimension "crimson_forest" still yields CRIMSON, not NETHER.
        if (has("crimson")) return Kind.CRIMSON;
        if (has("warped")) return Kind.WARPED;
        // "soul_sand_valley" stops here, before the desert rule further down could claim it
        // through "sand".
        if (has("soul")) return Kind.SOUL;
        if (has("basalt", "volcan", "ash")) return Kind.BASALT;
        // "nether_wastes" lands here whatever the dimension, before the later WASTES rule could
        // match "waste".
        if (nether || has("nether", "inferno", "hell")) return Kind.NETHER;
        if (has("deep_dark", "sculk")) return Kind.DEEP_DARK;
        if (has("lush", "glow")) return Kind.LUSH;
        if (has("dripstone", "stalact")) return Kind.DRIPSTONE;
        // Underground keywords precede all surface rules, and "lush_caves" and "dripstone_caves"
        // are already caught above before this generic cave rule.
        if (has("cave", "cavern", "underground", "grotto", "depths")) return Kind.CAVE;
        // Ocean variants must precede the bare "ocean"/"sea" rule; "deep_frozen_ocean" lands here,
        // and ocean() later darkens it because the path also contains "deep".
        if (has("frozen_ocean", "frozen_sea")) return Kind.FROZEN_OCEAN;
        if (has("warm_ocean", "lukewarm", "coral", "reef", "tropical_sea")) return Kind.WARM_OCEAN;
        if (has("cold_ocean")) return Kind.COLD_OCEAN;
        if (has("ocean", "sea")) return Kind.OCEAN;
        // The frozen variant is tested before "river" for the same reason.
        if (has("frozen_river")) return Kind.FROZEN_RIVER;
        if (has("river", "lake", "creek")) return Kind.RIVER;
        // snowy_beach and stony_shore precede "beach" so they keep their own scenes.
        if (has("snowy_beach")) return Kind.SNOWY_BEACH;
        if (has("stony_shore", "shore", "cliff")) return Kind.STONY_SHORE;
        if (has("beach", "coast")) return Kind.BEACH;
        if (has("mushroom", "fung", "mycel")) return Kind.MUSHROOM;
        if (has("mangrove")) return Kind.MANGROVE;
        if (has("swamp", "marsh", "bog", "bayou", "wetland")) return Kind.SWAMP;
        if (has("bamboo")) return Kind.BAMBOO;
        if (has("jungle", "rainforest", "tropic")) return Kind.JUNGLE;
        // "eroded_badlands" has to be caught before the badlands rule.
        if (has("eroded")) return Kind.ERODED;
        if (has("badlands", "mesa", "canyon")) return Kind.BADLANDS;
        if (has("desert", "dune", "arid", "sand")) return Kind.DESERT;
        if (has("savanna", "steppe", "outback")) return Kind.SAVANNA;
        // Ice spikes and snowy taiga are tested before the generic cold keywords further down,
        // which would otherwise swallow them.
        if (has("ice_spike", "spike")) return Kind.ICE_SPIKES;
        if (has("snowy_taiga")) return Kind.SNOWY_TAIGA;
        if (has("stony_peak", "slate", "rock")) return Kind.STONY_PEAKS;
        // Cherry comes before the mountain rule, so "cherry_grove" is CHERRY, not PEAKS.
        if (has("cherry", "blossom", "sakura")) return Kind.CHERRY;
        if (has("peak", "slope", "grove", "glacier", "alps", "mountain")) return Kind.PEAKS;
        // "snowy_plains" arrives here, while "frozen_peaks" was already taken by the PEAKS rule.
        if (has("snow", "ice", "frost", "tundra", "frozen", "winter")) return Kind.SNOWY_PLAINS;
        // "old_growth_birch_forest" stops at the birch rule, while "old_growth_pine_taiga" reaches
        // OLD_TAIGA on the next line, ahead of the taiga rule.
        if (has("birch", "aspen")) return Kind.BIRCH;
        if (has("old_growth", "redwood", "giant")) return Kind.OLD_TAIGA;
        if (has("taiga", "pine", "spruce", "conifer", "boreal")) return Kind.TAIGA;
        if (has("pale", "ghost", "dead")) return Kind.PALE;
        if (has("dark_forest", "dark", "shadow", "gloom")) return Kind.DARK_FOREST;
        // Sunflower precedes flower, and flower precedes forest, so "sunflower_plains" and
        // "flower_forest" each get their own scene.
        if (has("sunflower")) return Kind.SUNFLOWER;
        if (has("flower")) return Kind.FLOWER_FOREST;
        if (has("forest", "wood", "overgrown", "grove", "thicket")) return Kind.FOREST;
        if (has("meadow", "field", "prairie", "garden")) return Kind.MEADOW;
        if (has("windswept", "hill", "highland", "gravel", "crag")) return Kind.WINDSWEPT;
        if (has("waste", "barren", "badland", "scorched")) return Kind.WASTES;
        // Unknown ids with no keyword get the plains scene.
        return Kind.PLAINS;
    }

    /**
     * Each case layers sky, distant terrain, ground and then foliage, since later calls paint over
     * earlier ones; ground comes before anything that searches for the surface.
     */
    void biome(Kind k) {
        switch (k) {
            case PLAINS: grassland(-9585077, false, 0); break;
            case SUNFLOWER: grassland(-9256369, false, 0);
                // Seven heads at random x 4..59 with bases on rows 50..59, drawn over the plains.
                for (int i = 0; i < 7; i++) sunflower(4 + rnd.nextInt(56), 50 + rnd.nextInt(10)); break;
            case FOREST: forest(-10637762, TreeKind.OAK, 9); break;
            case FLOWER_FOREST: forest(-10308540, TreeKind.OAK, 6); flowers(20); break;
            case BIRCH: forest(-9584822, TreeKind.BIRCH, 9); break;
            case DARK_FOREST:
                sky(-10582344, -5651496); hills(-12821190, 32, 4, 0.1);
                ground(-12617172, -10599632, 44);
                // Mushrooms are drawn before the nine dark oaks so the trees cover them; the oaks
                // are about 8 px apart from near x = -2, with the left edge clipped.
                for (int i = 0; i < 4; i++) bigMushroom(6 + rnd.nextInt(52), 47, rnd.nextBoolean());
                for (int i = 0; i < 9; i++) tree(TreeKind.DARK_OAK, i * 8 - 2 + rnd.nextInt(4), 46 + rnd.nextInt(3));
                break;
            case TAIGA: forest(-10710713, TreeKind.SPRUCE, 8); break;
            case OLD_TAIGA:
                sky(-9792312, -3875604); hills(-11964584, 28, 6, 0.09);
                ground(-10777538, -9745870, 46); podzolSpots();
                // Six tall spruces 11 px apart from x 4, each nudged 0..3 px right.
                for (int i = 0; i < 6; i++) tree(TreeKind.TALL_SPRUCE, 4 + i * 11 + rnd.nextInt(4), 48 + rnd.nextInt(2));
                break;
            case SNOWY_TAIGA:
                snowSky(); hills(-3548954, 30, 5, 0.1); ground(-854021, -8492457, 44);
                for (int i = 0; i < 7; i++) tree(TreeKind.SNOWY_SPRUCE, 3 + i * 9 + rnd.nextInt(4), 47 + rnd.nextInt(3));
                snowfall(30); break;
            case SNOWY_PLAINS:
                snowSky(); hills(-2299920, 34, 4, 0.08); ground(-722692, -7562582, 42);
                for (int i = 0; i < 2; i++) tree(TreeKind.SNOWY_SPRUCE, 10 + i * 38 + rnd.nextInt(6), 44);
                snowfall(36); break;
            case ICE_SPIKES:
                snowSky(); ground(-985349, -6441258, 44);
                // Six spikes 10 px apart, 10..31 rows tall.
                for (int i = 0; i < 6; i++) iceSpike(5 + i * 10 + rnd.nextInt(5), 46, 10 + rnd.nextInt(22));
                snowfall(20); break;
            case PEAKS:
                // Two ridges painted back to front: the far one with tips from row 12 and a slope
                // of 3 rows per column, then the nearer one from row 22 with white caps.
                snowSky(); mountains(-7497818, -722692, 12, 28, true);
                mountains(-5984837, 0xFFFFFFFF, 22, 22, true);
                ground(-1051142, -7563612, 50); snowfall(18); break;
            case STONY_PEAKS:
                daySky(); mountains(-8419436, -4603702, 12, 28, false);
                mountains(-6643284, -2696480, 22, 22, false);
                ground(-7367009, -9538436, 50); stoneSpeckle(50); break;
            case MEADOW:
                daySky(); hills(-7356534, 30, 6, 0.08); hills(-8797098, 36, 5, 0.12);
                ground(-8797098, -7970749, 41); flowers(26); break;
            case CHERRY:
                sky(-7358226, -9752); hills(-4793958, 32, 5, 0.1);
                ground(-8600998, -8692924, 45);
                for (int i = 0; i < 4; i++) tree(TreeKind.CHERRY, 6 + i * 17 + rnd.nextInt(4), 47);
                petals(40); break;
            case PALE:
                sky(-6379858, -2762276); hills(-5657170, 30, 4, 0.1);
                ground(-7431540, -10791600, 45);
                for (int i = 0; i < 6; i++) tree(TreeKind.PALE_OAK, i * 11 + rnd.nextInt(4), 47 + rnd.nextInt(2));
                fog(-1775896, 0.35f); break;
            case WINDSWEPT:
                sky(-8741690, -3154454); mountains(-8617336, -6643574, 14, 26, false);
                hills(-9528742, 34, 6, 0.12); ground(-9461681, -8552574, 46);
                for (int i = 0; i < 3; i++) tree(TreeKind.SPRUCE, 8 + i * 20 + rnd.nextInt(6), 48);
                stoneSpeckle(48); break;
            case SAVANNA:
                // Low sun at (48, 14), radius 6, placed before the hills so they cover its lower
                // glow.
                sunsetSky(-8407322, -601460); sun(48, 14, 6, -3664);
                hills(-4609958, 34, 3, 0.08); ground(-4869560, -7443906, 44);
                for (int i = 0; i < 3; i++) tree(TreeKind.ACACIA, 8 + i * 22 + rnd.nextInt(5), 47); break;
            case DESERT:
                sunsetSky(-9457946, -7512); sun(50, 12, 6, -2360);
                dunes(-1517663, -2505846);
                for (int i = 0; i < 4; i++) cactus(6 + i * 15 + rnd.nextInt(6), 50 + rnd.nextInt(5)); break;
            // ERODED shares the badlands sky and sun; mesas() narrows the buttes when given true.
            case BADLANDS: case ERODED:
                sunsetSky(-8408354, -538230); sun(50, 12, 5, -3904);
                mesas(k == Kind.ERODED); break;
            case JUNGLE:
                sky(-10311456, -3608865); hills(-12678598, 30, 6, 0.12);
                ground(-11555026, -9811154, 46);
                for (int i = 0; i < 4; i++) tree(TreeKind.JUNGLE, 4 + i * 16 + rnd.nextInt(5), 48);
                bushes(-12805590, 8); break;
            case BAMBOO:
                sky(-9654046, -2690856); hills(-11100096, 32, 5, 0.12);
                ground(-10636746, -9811154, 46);
                // Sixteen stalks 4 px apart, each 18..35 tall from a base on rows 47..50.
                for (int i = 0; i < 16; i++) bamboo(2 + i * 4 + rnd.nextInt(2), 47 + rnd.nextInt(4), 18 + rnd.nextInt(18));
                break;
            case SWAMP:
                sky(-8676722, -3943752); hills(-11703489, 34, 3, 0.1);
                // Water starts at row 44, just below the ground line, so it covers most of the
                // ground and becomes the tagged surface there.
                ground(-10847691, -11912406, 42); water(44, -11769014, -13283270);
                for (int i = 0; i < 6; i++) lilyPad(4 + rnd.nextInt(56), 46 + rnd.nextInt(14));
                for (int i = 0; i < 3; i++) tree(TreeKind.SWAMP_OAK, 6 + i * 22 + rnd.nextInt(5), 45); break;
            case MANGROVE:
                sky(-8410976, -2891064); ground(-10589382, -11650516, 44);
                water(46, -10847650, -12756666);
                for (int i = 0; i < 4; i++) tree(TreeKind.MANGROVE, 6 + i * 16 + rnd.nextInt(4), 48); break;
            case MUSHROOM:
                sky(-7362856, -2043160); water(46, -12750905, -14004326);
                // Island across x 4..60 at row 44 over water from row 46; the two large mushrooms
                // stand on it at x 20 and 44.
                island(-7373677, -9544080, 4, 60, 44);
                bigMushroomScaled(20, 44, true); bigMushroomScaled(44, 44, false);
                // Five single red or brown pixels on row 43, alternating.
                for (int i = 0; i < 5; i++) set(8 + i * 11, 43, i % 2 == 0 ? -3134934 : -6653350);
                break;
            case BEACH:
                daySky(); sun(14, 12, 5, -2360); water(38, -12611616, -13998920);
                // The sand slopes up to the right over the water, and the wave crests are blended
                // onto rows 39..40.
                beachSand(-1319772, 46); waves(38); break;
            case SNOWY_BEACH:
                snowSky(); water(38, -11567176, -13346162); beachSand(-854278, 46); snowfall(22); break;
            case STONY_SHORE:
                // Boulders cover parts of the water from row 38 down; the waves are blended
                // afterwards, on rows 41..42.
                daySky(); water(40, -12745002, -14000466); rocks(-7696232, -9670022); waves(40); break;
            case RIVER: case FROZEN_RIVER:
                // River and frozen river share one layout; only the sky, the colours and the final
                // trees or snow differ.
                boolean frozen = k == Kind.FROZEN_RIVER;
                if (frozen) snowSky(); else daySky();
                hills(frozen ? -2497298 : -9460398, 32, 5, 0.1);
                ground(frozen ? -919814 : -9585077, -8496321, 40);
                river(frozen);
                if (!frozen) for (int i = 0; i < 3; i++) tree(TreeKind.OAK, 4 + i * 26 + rnd.nextInt(4), 43);
                else snowfall(24);
                break;
            // All four ocean kinds go through ocean(), which picks its colours from k.
            case OCEAN: case WARM_OCEAN: case COLD_OCEAN: case FROZEN_OCEAN: ocean(k); break;
            // Each cave scene starts from caveBase, so the tagged ceiling and floor exist before
            // the features that search for them.
            case DEEP_DARK: caveBase(-16051168, -15063760, -14274502); sculk(); break;
            case LUSH: caveBase(-15457254, -13809110, -12756428); lush(); break;
            case DRIPSTONE: caveBase(-14804716, -9545144, -8097700); dripstone(); break;
            case CAVE: caveBase(-15328736, -10591124, -9143678); stalactites(-9670022, 8); glowDots(-13990, 5); break;
            case CRIMSON: nether(-10874343, -7463134, -11923950);
                for (int i = 0; i < 5; i++) fungus(6 + i * 13 + rnd.nextInt(4), 48, -5103838, -7460321); spores(-38310, 24); break;
            case WARPED: nether(-15519686, -15305362, -15848909);
                for (int i = 0; i < 5; i++) fungus(6 + i * 13 + rnd.nextInt(4), 48, -15420256, -12902318); spores(-8588570, 24); break;
            // Soul scene passes false: no lava pools and a blue haze.
            case SOUL: nether(-14734797, -10795466, -12701658, false);
                for (int i = 0; i < 4; i++) soulFire(6 + i * 15 + rnd.nextInt(6), 47 + rnd.nextInt(4));
                bones(3); spores(-7345921, 16); break;
            case BASALT: nether(-14014938, -12764612, -14935526);
                for (int i = 0; i < 9; i++) basaltPillar(2 + i * 7 + rnd.nextInt(3), 50, 8 + rnd.nextInt(18));
                spores(-4212560, 30); break;
            case NETHER: nether(-9756897, -7459029, -10873065); break;
            case END: endScene(true); break;
            // Solid near-black fill with 60 blended stars and no ground at all.
            case VOID: fillAll(-16447990); stars(60); break;
            case WASTES: sky(-7570838, -2571616); dunes(-5730706, -7440806);
                // Three dead bushes near x 8, 28 and 48.
                for (int i = 0; i < 3; i++) deadBush(8 + i * 20 + rnd.nextInt(6), 52); break;
        }
    }

    /**
     * Shared plains backdrop: sky, sun, three clouds, two hill bands, tagged ground near row 43,
     * grass tufts, two oaks and six flowers.
     */
    private void grassland(int grass, boolean snowy, int trees) {
        daySky(); sun(50, 12, 5, -2360); clouds(3);
        hills(-7487366, 32, 4, 0.07); hills(-8798120, 37, 4, 0.11);
        ground(grass, -7970749, 43); grassTufts(grass, 14);
        // One oak on each side of the scene, at x 8..17 and x 46..55.
        tree(TreeKind.OAK, 8 + rnd.nextInt(10), 45); tree(TreeKind.OAK, 46 + rnd.nextInt(10), 46);
        flowers(6);
    }

    /** Rolling green field with a tree line of a given kind. */
    private void forest(int grass, TreeKind kind, int count) {
        // The far hills use the grass colour darkened 25%.
        daySky(); clouds(2); hills(darken(grass, 0.25f), 28, 6, 0.1);
        // A block of dark canopy every 3 columns; each block starts 4..7 rows above row 36 and
        // ends at row 39, giving a ragged tree line behind the ground.
        for (int x = 0; x < N; x += 3) {
            int h2 = 4 + rnd.nextInt(4);
            rect(x, 36 - h2, 3, h2 + 4, darken(kind == TreeKind.SPRUCE ? -13673926 : -12617165, 0.15f));
        }
        ground(grass, -8759748, 44); grassTufts(grass, 12);
        // Trees are spread by N / count: count 9 gives a step of 7, so tree i stands at x 7i - 1
        // .. 7i + 2, with its base on rows 46..49.
        for (int i = 0; i < count; i++) tree(kind, i * (N / count) + rnd.nextInt(4) - 1, 46 + rnd.nextInt(4));
    }

    /**
     * Underwater cross-section: water from row 22 to the bottom, then light shafts, seabed, flora
     * and a bright surface line over it. None of this uses markGround, so groundYAt() on an ocean
     * backdrop falls back to row 50.
     */
    private void ocean(Kind k) {
        int top, deep, bed;
        switch (k) {
            case WARM_OCEAN: top = -13646634; deep = -15040600; bed = -1846374; break;
            case COLD_OCEAN: top = -13080912; deep = -14927245; bed = -7696516; break;
            case FROZEN_OCEAN: top = -11898696; deep = -14532486; bed = -7565422; break;
            default: top = -13664296; deep = -15253620; bed = -3425910; break;
        }
        // Any path containing "deep", such as "deep_ocean", darkens the bottom colour 35%.
        boolean deepOcean = has("deep");
        if (k == Kind.FROZEN_OCEAN) snowSky(); else daySky();
        sun(50, 8, 4, -2360);
        // Vertical gradient over rows 22..63 with t = (y - 22) / 42, so row 43 is exactly halfway
        // between top and deep.
        for (int y = HORIZON - 18; y < N; y++) {
            float t = (float) (y - (HORIZON - 18)) / (N - (HORIZON - 18));
            int c = lerp(top, deepOcean ? darken(deep, 0.35f) : deep, t);
            for (int x = 0; x < N; x++) set(x, y, c);
        }
        for (int i = 0; i < 4; i++) { // light shafts from the surface
            // Four shafts starting near x 6, 22, 38 and 54; each drifts one column right every
            // three rows, down to row 51.
            int x0 = 6 + i * 16 + rnd.nextInt(6);
            for (int y = HORIZON - 18; y < N - 12; y++) {
                int x = x0 + (y - (HORIZON - 18)) / 3;
                blend(x, y, 0xFFFFFFFF, 0.10f); blend(x + 1, y, 0xFFFFFFFF, 0.06f);
            }
        }
        for (int x = 0; x < N; x++) { // uneven bed
            // Bed surface wobbles around row 56 by up to 2 rows (54..58); a random phase per
            // column roughens the edge.
            int h2 = N - 8 + (int) Math.round(Math.sin(x * 0.2 + rnd.nextDouble()) * 2);
            for (int y = h2; y < N; y++) set(x, y, noiseShade(bed, x, y, 0.08f));
        }
        if (k == Kind.WARM_OCEAN) {
            int[] coral = {-42358, -15814, -11872513, -4957441, -34246};
            // Warm oceans get nine corals from a five-colour palette instead of kelp, plus five
            // fish.
            for (int i = 0; i < 9; i++) coral(3 + i * 7 + rnd.nextInt(3), N - 8, coral[rnd.nextInt(coral.length)]);
            fish(5);
        } else {
            // Eight kelp stalks from row 57, 8..23 tall; frozen oceans get no fish.
            for (int i = 0; i < 8; i++) kelp(3 + i * 8 + rnd.nextInt(4), N - 7, 8 + rnd.nextInt(16));
            if (k != Kind.FROZEN_OCEAN) fish(3);
        }
        if (k == Kind.FROZEN_OCEAN) {
            for (int i = 0; i < 4; i++) { // ice slabs on the surface
                int x = 4 + i * 16 + rnd.nextInt(6), w2 = 6 + rnd.nextInt(6);
                // Slabs straddle the surface on rows 20..22, with a darker underside on rows
                // 23..24.
                rect(x, HORIZON - 18 - 2, w2, 3, -1510657); rect(x + 1, HORIZON - 18 + 1, w2 - 2, 2, -4664080);
            }
        }
        // Drawn last so the surface line stays above shafts and ice: every fifth column is 60%
        // white, the rest 25%.
        for (int x = 0; x < N; x++) set(x, HORIZON - 18, lerp(top, 0xFFFFFFFF, x % 5 == 0 ? 0.6f : 0.25f));
    }

    /**
     * Default Nether variant, with lava pools.
     */
    private void nether(int skyC, int groundC, int deepC) {
        nether(skyC, groundC, deepC, true);
    }

    /** Nether scene: glowing sky, distant terrain, ground with optional lava pools, and haze. */
    private void nether(int skyC, int groundC, int deepC, boolean lava) {
        // Sky runs from the colour darkened 35% at row 0 to skyC from row 40 down.
        sky(darken(skyC, 0.35f), skyC); // ceiling glow, deeper up top
        // Far terrain band around row 22 with amplitude 8, painted untagged so it never counts as
        // ground.
        heightLayer(lerp(skyC, groundC, 0.4f), HORIZON - 18, 8, 0.15, false); // distant terrain layer
        // Lava fills rows 44..63 first; the ground pass below covers it except where the ground is
        // lowered.
        for (int y = N - 20; y < N; y++) for (int x = 0; lava && x < N; x++) {
            // Ripple weight in 0..1 from a 2D sine, scaled to at most 60% of the way to the
            // brighter lava colour.
            float w2 = (float) (Math.sin(x * 0.5 + y * 0.9) * 0.5 + 0.5);
            set(x, y, lerp(-1943778, -19910, w2 * 0.6f)); // lava pools
        }
        for (int x = 0; x < N; x++) {
            // Ground surface near row 46, varied by a sine of amplitude 3 plus a random 0..1
            // before rounding.
            int h2 = N - 18 + (int) Math.round(Math.sin(x * 0.13 + 1.3) * 3 + rnd.nextDouble());
            // With lava, columns 21..43 drop to about rows 50..54, opening a pool where the lava
            // drawn above stays visible.
            if (lava && x > 20 && x < 44) h2 = N - 12 + (int) Math.round(Math.sin(x * 0.4) * 1.5);
            // The surface row takes groundC and deeper rows deepC; all of it is tagged ground.
            for (int y = h2; y < N; y++) markGround(x, y, noiseShade(y == h2 ? groundC : deepC, x, y, 0.12f));
        }
        // Orange haze with lava, blue without.
        int haze = lava ? -34262 : -9774849;
        // Haze over rows 30..45 fades in downward with weight (y - 30) / 16 times 0.25, about 0.23
        // at row 45, or about 0.11 with the 0.12 factor used without lava.
        for (int y = HORIZON - 10; y < HORIZON + 6; y++)
            for (int x = 0; x < N; x++) blend(x, y, haze, (y - (HORIZON - 10)) / 16f * (lava ? 0.25f : 0.12f));
    }

    /**
     * Dark sky with 70 stars, three small floating islands, a main island at row 46 and chorus
     * plants on it. The pillar is drawn only when the argument is true; structure() passes false
     * so no pillar covers its miniature.
     */
    private void endScene(boolean pillar) {
        sky(-15857896, -14017990); stars(70);
        for (int i = 0; i < 3; i++) {
            int x0 = 4 + i * 22 + rnd.nextInt(6);
            // Small islands start near x 4, 26 and 48, span 10..15 columns and float at rows
            // 24..31.
            island(-2238296, -4673402, x0, x0 + 10 + rnd.nextInt(6), 24 + rnd.nextInt(8));
        }
        // Main island surface on row 46 across x 6..58; island() gives it a rim row plus up to 16
        // tagged rows below.
        island(-1645904, -4015474, 6, 58, N - 18); // main floating island
        if (pillar) {
            // Obsidian pillar on rows 18..46 with a lighter inner stripe, topped by a crystal on
            // rows 15..17 and a blended highlight above it.
            rect(30, 18, 5, 29, -15331298); rect(31, 18, 2, 29, -14411216); // pillar
            rect(31, 15, 3, 3, -25624); blend(32, 14, 0xFFFFFFFF, 0.8f); // crystal
        }
        for (int i = 0; i < 3; i++) { // chorus plants
            // Chorus plants rooted at row 46, near x 10, 28 and 46.
            chorus(10 + i * 18 + rnd.nextInt(5), N - 18);
        }
    }

    /** Underground backdrop: ceiling rock up top, floor rock below. */
    private void caveBase(int bg, int rock, int rockLight) {
        // Cave features after this rely on the tagged ceiling and floor: ceilingBottom() and
        // groundTop() look for the boundary between tagged and untagged pixels.
        fillAll(bg);
        for (int x = 0; x < N; x++) { // ceiling
            // Ceiling thickness is 8 plus sines of amplitude 3 and 1.5, so its lower edge stays
            // roughly within rows 4..13, where a light rim pixel is placed.
            int h2 = 8 + (int) Math.round(Math.sin(x * 0.21 + 0.7) * 3 + Math.sin(x * 0.53) * 1.5);
            for (int y = 0; y < h2; y++) markGround(x, y, noiseShade(rock, x, y, 0.12f));
            markGround(x, h2, rockLight);
        }
        for (int x = 0; x < N; x++) { // floor
            // Floor surface near row 50, varied by sines of amplitude 3 and 1.2 to about rows
            // 46..54; the rim pixel forms the surface and rock fills below.
            int h2 = N - 14 + (int) Math.round(Math.sin(x * 0.17 + 2.1) * 3 + Math.sin(x * 0.61) * 1.2);
            markGround(x, h2, rockLight);
            for (int y = h2 + 1; y < N; y++) markGround(x, y, noiseShade(rock, x, y, 0.12f));
        }
        // Glow over rows 10..49, strongest at the centre: weight (1 - |x - 32| / 32) * 0.25 is
        // 0.25 at x 32 and falls to 0 at x 0.
        for (int y = (HORIZON - 30); y < HORIZON + 10; y++) for (int x = 0; x < N; x++)
            blend(x, y, lerp(bg, rockLight, 0.35f), (1f - Math.abs(x - 32) / 32f) * 0.25f); // depth light
    }

    // ---------- feature miniatures ----------

    void structure() {
        // Picks the backdrop first: keywords choose a biome kind, the scene is painted, then a
        // miniature is drawn on top. Order decides ties: "nether_fossil" reaches "fossil" before
        // "nether", "ocean_ruin_warm" is tested before the generic ocean rule, and
        // "shipwreck_beached" before plain "shipwreck".
        Kind biome;
        // Village ids such as "village_taiga" are classified by biomeKind's rules on the path, so
        // the backdrop matches the house style village() picks from the same kind.
        if (p.startsWith("village_")) biome = biomeKind(p.substring(8));
        else if (has("ruined_portal")) biome = p.equals("ruined_portal") ? Kind.PLAINS
                : biomeKind(p.replace("ruined_portal_", ""));
        else if (has("desert_pyramid", "desert")) biome = Kind.DESERT;
        else if (has("jungle")) biome = Kind.JUNGLE;
        else if (has("igloo", "snow", "ice", "frozen")) biome = Kind.SNOWY_PLAINS;
        else if (has("swamp", "witch")) biome = Kind.SWAMP;
        else if (has("ocean_ruin_warm")) biome = Kind.WARM_OCEAN;
        else if (has("ocean_ruin", "monument", "ocean", "underwater", "sunken")) biome = Kind.OCEAN;
        else if (has("shipwreck_beached", "treasure", "beach")) biome = Kind.BEACH;
        else if (has("shipwreck", "ship", "boat")) biome = Kind.OCEAN;
        else if (has("mansion")) biome = Kind.DARK_FOREST;
        else if (has("ancient_city")) biome = Kind.DEEP_DARK;
        else if (has("trial", "stronghold", "mineshaft", "dungeon", "crypt", "catacomb", "mine")) biome = Kind.CAVE;
        else if (has("trail")) biome = Kind.TAIGA;
        else if (has("outpost")) biome = Kind.PLAINS;
        else if (dim.endsWith("the_end") || has("end_city", "end")) biome = Kind.END;
        else if (has("bastion")) biome = Kind.BASALT;
        else if (has("fossil")) biome = Kind.SOUL;
        else if (dim.endsWith("the_nether") || has("fortress", "nether")) biome = Kind.NETHER;
        else biome = biomeKind(p);

        // The End backdrop is painted without its pillar; every other kind reuses the full biome
        // scene.
        if (biome == Kind.END) endScene(false); else biome(biome);
        // The ground row is read at the centre column after the backdrop and before the miniature,
        // because drawing with set() clears the tags it looks for; with no tagged ground from row
        // 30 down it is 50.
        int cx = 32, gy = groundYAt(cx);
        // This cascade mirrors the backdrop one; ids matching none of its keywords go to
        // moddedStructure().
        if (p.startsWith("village_")) village(biome, gy);
        else if (has("ruined_portal")) ruinedPortal(cx, gy);
        else if (has("desert_pyramid")) pyramid(cx, gy, -2044786, -3696043, -4890566);
        else if (has("jungle_pyramid", "jungle_temple")) jungleTemple(cx, gy);
        else if (has("igloo")) igloo(cx, gy);
        else if (has("swamp_hut", "witch")) witchHut(cx, gy);
        else if (has("monument")) monument(cx);
        else if (has("ocean_ruin")) oceanRuin(cx, biome == Kind.WARM_OCEAN);
        else if (has("shipwreck")) shipwreck(cx, biome == Kind.BEACH ? gy : N - 7);
        else if (has("buried_treasure", "treasure")) treasure(cx, gy);
        else if (has("mansion")) mansion(cx, gy);
        else if (has("ancient_city")) ancientCity(cx);
        else if (has("trial")) trialChamber(cx);
        else if (has("stronghold")) stronghold(cx);
        else if (has("mineshaft", "mine")) mineshaft(cx, has("mesa"));
        else if (has("trail")) trailRuins(cx, gy);
        else if (has("outpost")) outpost(cx, gy);
        else if (has("end_city")) endCity(cx);
        else if (has("bastion")) bastion(cx);
        else if (has("fossil")) fossil(cx, N - 12);
        else if (has("fortress")) fortress();
        else moddedStructure(cx, gy);
    }

    /** Picks a miniature for other structures by keyword, else a hash-chosen fallback. */
    private void moddedStructure(int cx, int gy) {
        // Same first-match keyword scheme for ids outside the known list; "camp" draws a tent with
        // a campfire 14 px to its right.
        if (has("camp", "tent")) { tent(cx - 2, gy); campfire(cx + 14, gy); }
        else if (has("tower", "spire", "lighthouse")) tower(cx, gy, -7696490, -10794358);
        else if (has("castle", "fort", "keep", "citadel")) castle(cx, gy);
        else if (has("temple", "pyramid", "shrine", "altar")) pyramid(cx, gy, -4607324, -7436422, -10642290);
        else if (has("portal", "gate")) ruinedPortal(cx, gy);
        else if (has("ship", "boat", "wreck")) shipwreck(cx, gy);
        else if (has("well", "fountain")) well(cx, gy);
        else if (has("ruin", "remnant", "abandoned", "broken")) ruins(cx, gy, -7697790, -9536946);
        else if (has("dungeon", "crypt", "tomb", "catacomb", "lair")) dungeonEntrance(cx, gy);
        else if (has("windmill", "mill")) windmill(cx, gy);
        else if (has("village", "town", "settlement", "city")) village(Kind.PLAINS, gy);
        else if (has("house", "hut", "cabin", "cottage", "home")) house(cx, gy, -5207984, -7718354, 16);
        else { // unknown id: silhouette chosen by the path's hash
            // The remainder stays in 0..3: Math.abs(Integer.MIN_VALUE) is still negative, but that
            // value is divisible by 4, so it gives 0.
            int pick = Math.abs(p.hashCode()) % 4;
            switch (pick) {
                case 0: house(cx, gy, -5207984, -12686450, 16); break;
                case 1: tower(cx, gy, -7696490, -7718354); break;
                case 2: ruins(cx, gy, -7697790, -9536946); break;
                default: castle(cx, gy);
            }
        }
    }

    /**
     * Three houses styled by the backdrop kind, plus a lamp post; kinds other than the four listed
     * keep the default wall, roof and trim.
     */
    private void village(Kind biome, int gy) {
        int wall = -3628960, roof = -7710160, trim = -9745870;
        switch (biome) {
            case TAIGA: wall = -8759750; roof = -10863062; trim = -7696490; break;
            case SNOWY_PLAINS: wall = -4618406; roof = -722692; trim = -9745870; break;
            case SAVANNA: wall = -3569846; roof = -5216710; trim = -7696490; break;
            case DESERT: wall = -1846886; roof = -3164806; trim = -11563110; break;
            default: break;
        }
        // Desert and savanna villages get flat roofs.
        boolean flat = biome == Kind.DESERT || biome == Kind.SAVANNA;
        // The side houses look up their own ground rows at x 14 and 46 so they sit on the terrain
        // there.
        house(14, groundYAt(14), wall, roof, 14, flat, trim);
        house(46, groundYAt(46), wall, roof, 12, flat, trim);
        // The centre house is the widest, 16 px, and stands two rows below the centre ground row.
        house(31, gy + 2, wall, roof, 16, flat, trim);
        // Lamp post at x 24: a 7-row pole, a 4-px crossbar above it and a 2x2 lantern at x 25..26.
        rect(24, gy - 7, 1, 7, -9745870); rect(23, gy - 8, 4, 1, -9745870); rect(25, gy - 7, 2, 2, -14022);
    }

    private void house(int cx, int gy, int wall, int roof, int w) {
        house(cx, gy, wall, roof, w, false, -9745870);
    }

    /**
     * Walls are w wide and w * 2 / 3 tall; w = 16 gives 10 rows, gy - 10 to gy - 1, with trim on
     * both sides and the top, a 3x5 door centred on cx and two 3x3 windows.
     */
    private void house(int cx, int gy, int wall, int roof, int w, boolean flat, int trim) {
        int h = w * 2 / 3, x = cx - w / 2, top = gy - h;
        // The shadow strip is blended onto row gy, right under the walls.
        shadowUnder(x, gy, w);
        rect(x, top, w, h, wall);
        rect(x, top, 1, h, trim); rect(x + w - 1, top, 1, h, trim); rect(x, top, w, 1, trim);
        rect(cx - 1, gy - 5, 3, 5, -10864094); // door
        rect(x + 2, top + 2, 3, 3, -8054); rect(x + w - 5, top + 2, 3, 3, -8054); // windows
        // A pitched roof is a stack of rows losing one pixel on each side; for w = 16 that is rows
        // top down to top - 8, and the final pass has width 0 and draws nothing. Row 0 overwrites
        // the top trim with a darker eave.
        if (flat) { rect(x - 1, top - 2, w + 2, 2, roof); }
        else for (int i = 0; i <= w / 2 + 1; i++)
            rect(x - 1 + i, top - i, w + 2 - 2 * i, 1, i == 0 ? darken(roof, 0.2f) : roof);
    }

    /**
     * Brick tower 9 wide and 26 tall standing on row gy, with battlements, a lit window, a door, a
     * six-row stepped roof and a banner.
     */
    private void tower(int cx, int gy, int stone, int roof) {
        int w = 9, h = 26, x = cx - w / 2;
        shadowUnder(x, gy, w);
        for (int y = gy - h; y < gy; y++) for (int i = 0; i < w; i++)
            set(x + i, y, brick(stone, x + i, y));
        // Battlements stand on the two rows above the walls at every other column.
        for (int i = 0; i < w; i += 2) rect(x + i, gy - h - 2, 1, 2, stone); // battlements
        rect(cx - 1, gy - h + 6, 2, 3, -11414); // window
        rect(cx - 1, gy - 5, 3, 5, -12965346);
        // Roof rows narrow from 11 to 1 pixel going up from gy - h - 3.
        for (int i = 0; i < 6; i++) rect(cx - 5 + i, gy - h - 3 - i, 11 - 2 * i, 1, roof);
        // Pole on rows gy - 38..gy - 35 with a 4x2 flag to its right.
        rect(cx, gy - h - 12, 1, 4, -9745870); rect(cx + 1, gy - h - 12, 4, 2, -1754309); // banner
    }

    /**
     * A 36 x 14 brick curtain wall with crenels and a gate, flanked by towers centred at cx - 15
     * and cx + 15, which are drawn last and cover the wall ends.
     */
    private void castle(int cx, int gy) {
        int stone = -7565160;
        int x0 = cx - 18;
        shadowUnder(x0, gy, 36);
        for (int y = gy - 14; y < gy; y++) for (int i = 0; i < 36; i++)
            set(x0 + i, y, brick(stone, x0 + i, y));
        for (int i = 0; i < 36; i += 3) rect(x0 + i, gy - 16, 2, 2, stone);
        rect(cx - 3, gy - 8, 6, 8, -13753320); // gate
        tower(x0 + 3, gy, stone, -12690802);
        tower(x0 + 33, gy, stone, -12690802);
    }

    /**
     * Step pyramid of 17 rows: row i is 34 - 2i wide on row gy - 1 - i, light on its left half and
     * dark on its right, so the top row is 2 px wide at gy - 17.
     */
    private void pyramid(int cx, int gy, int light, int dark, int accent) {
        int base = 34;
        shadowUnder(cx - base / 2, gy, base);
        for (int i = 0; i < 17; i++) {
            int w = base - i * 2, y = gy - 1 - i;
            for (int k = 0; k < w; k++) set(cx - w / 2 + k, y, k < w / 2 ? light : dark);
        }
        // The door is the dark colour darkened by a further 45%.
        rect(cx - 3, gy - 7, 6, 7, darken(dark, 0.45f)); // door
        rect(cx - 5, gy - 10, 10, 1, accent); rect(cx - 9, gy - 4, 2, 2, accent); rect(cx + 7, gy - 4, 2, 2, accent);
        rect(cx - 1, gy - 15, 2, 2, accent); // apex glyphs
    }

    /**
     * Four stepped tiers 5 rows tall and 34, 27, 20, 13 wide; pixels where (7x + 3y) % 5 == 0 are
     * mossy.
     */
    private void jungleTemple(int cx, int gy) {
        int moss = -9532850, cob = -7696506;
        for (int i = 0; i < 4; i++) {
            int w = 34 - i * 7, h = 5, y = gy - (i + 1) * h;
            for (int yy = y; yy < y + h; yy++) for (int k = 0; k < w; k++) {
                int x = cx - w / 2 + k;
                set(x, yy, noiseShade(((x * 7 + yy * 3) % 5 == 0) ? moss : cob, x, yy, 0.1f));
            }
        }
        rect(cx - 2, gy - 8, 4, 8, -14013918);
        // Six vines 5 px apart with random start rows and lengths.
        for (int i = 0; i < 6; i++) rect(cx - 14 + i * 5, gy - 20 + rnd.nextInt(10), 1, 4 + rnd.nextInt(5), -12613078);
    }

    /**
     * Dome of 11 rows whose half-width follows a quarter circle, round(sqrt(1 - ((10 - y) / 11)^2)
     * * 14), from 6 on the top row to 14 on the bottom one; pixels left of -w / 3 are shaded.
     */
    private void igloo(int cx, int gy) {
        for (int y = 0; y < 11; y++) {
            int w = (int) Math.round(Math.sqrt(1.0 - Math.pow((10 - y) / 11.0, 2)) * 14);
            for (int k = -w; k <= w; k++) set(cx + k, gy - 11 + y, k < -w / 3 ? -1510657 : 0xFFFFFFFF);
        }
        // Seams blended every 4 columns and 3 rows across the dome.
        for (int x = -12; x <= 12; x += 4) for (int y = gy - 9; y < gy; y += 3) blend(cx + x, y, -6441258, 0.6f); // block seams
        rect(cx - 3, gy - 5, 7, 5, -2693386);
        rect(cx - 1, gy - 4, 3, 4, -12957094); // entrance hole
    }

    /**
     * Hut on four stilts reaching four rows below gy, with plank walls on rows gy - 16..gy - 5, a
     * window, a six-row stepped roof and a chimney.
     */
    private void witchHut(int cx, int gy) {
        int x = cx - 9;
        for (int i = 0; i < 4; i++) rect(x + 1 + i * 5, gy - 4, 1, 8, -10863062);
        rect(x, gy - 16, 18, 12, -9547720); // plank walls
        rect(x, gy - 16, 18, 1, -12703202); rect(x + 3, gy - 12, 3, 3, -6625174); // window
        for (int i = 0; i < 6; i++) rect(x - 1 + i, gy - 17 - i, 20 - 2 * i, 1, -12703202); // roof
        rect(cx + 4, gy - 26, 2, 4, -9547720); // chimney
    }

    /**
     * Sits on fixed row 57 rather than a looked-up row; on its ocean backdrop groundYAt() could
     * only return its fallback of 50. Three tiers 6 rows tall and 46, 34, 22 wide, each with lit
     * windows every 6 px, under a 6x6 top block.
     */
    private void monument(int cx) {
        int pr = -10704486, dk = -12748174;
        int gy = N - 7;
        for (int i = 0; i < 3; i++) {
            int w = 46 - i * 12, h = 6, y = gy - (i + 1) * h;
            for (int yy = y; yy < y + h; yy++) for (int k = 0; k < w; k++)
                set(cx - w / 2 + k, yy, noiseShade(k % 6 == 0 ? dk : pr, k, yy, 0.08f));
            for (int k = 2; k < w - 2; k += 6) rect(cx - w / 2 + k, y + 2, 2, 2, -2097166);
        }
        rect(cx - 3, gy - 24, 6, 6, pr);
        rect(cx - 1, gy - 22, 2, 2, -2097166);
        glowDots(-4194320, 4);
    }

    /**
     * Ocean ruin on row 57: three 6-wide brick pillars at cx - 18, cx - 5 and cx + 8, 6..15 rows
     * tall, with a rubble slab between them.
     */
    private void oceanRuin(int cx, boolean warm) {
        int stone = warm ? -2505072 : -7433074;
        int gy = N - 7;
        for (int i = 0; i < 3; i++) {
            int x = cx - 18 + i * 13, h = 6 + rnd.nextInt(10);
            for (int y = gy - h; y < gy; y++) for (int k = 0; k < 6; k++)
                set(x + k, y, brick(stone, x + k, y));
            rect(x, gy - h - 1, 3, 1, stone);
        }
        rect(cx - 8, gy - 3, 16, 3, darken(stone, 0.2f));
    }

    /**
     * The hull is seven rows, each one pixel narrower on both sides, from 30 px at gy - 7 to 18 px
     * at gy - 1; every third diagonal pixel is the darker plank.
     */
    private void shipwreck(int cx, int gy) {
        int wood = -9547720, dark = -11914204;
        for (int y = 0; y < 7; y++) {
            int w = 30 - y * 2, x = cx - 16 + y;
            for (int k = 0; k < w; k++) set(x + k, gy - 7 + y, (y + k) % 3 == 0 ? dark : wood);
        }
        // A 15-row mast, a sail hanging to its left and a stub jutting from the hull's right end.
        rect(cx - 2, gy - 22, 2, 15, dark); // mast
        rect(cx - 8, gy - 20, 11, 7, -2306128); // tattered sail
        rect(cx - 8, gy - 14, 4, 1, -4674934);
        rect(cx + 10, gy - 10, 4, 3, wood); // broken bowsprit
    }

    /**
     * Chest with a lid band and lock, an X below the ground line to its right, and six gleam
     * pixels just above the lid.
     */
    private void treasure(int cx, int gy) {
        rect(cx - 5, gy - 5, 10, 6, -7710166); // chest
        rect(cx - 5, gy - 5, 10, 2, -5738956);
        rect(cx - 1, gy - 3, 2, 2, -11446);
        // Two five-pixel diagonals from (cx + 10, gy + 2) and (cx + 14, gy + 2) cross in the
        // middle.
        for (int i = 0; i < 5; i++) { set(cx + 10 + i, gy + 2 + i, -4179669); set(cx + 14 - i, gy + 2 + i, -4179669); } // X mark
        for (int i = 0; i < 6; i++) set(cx - 4 + rnd.nextInt(8), gy - 6 - rnd.nextInt(3), -6528); // gleam
    }

    /**
     * A 46 x 20 front: plank walls with a timber post every 6 columns, a mid-floor beam, two rows
     * of windows, a seven-row stepped roof and a door.
     */
    private void mansion(int cx, int gy) {
        int wood = -11650518, plank = -8758722, roof = -13752800;
        int w = 46, h = 20, x = cx - w / 2;
        shadowUnder(x, gy, w);
        rect(x, gy - h, w, h, plank);
        for (int k = 0; k < w; k += 6) rect(x + k, gy - h, 1, h, wood); // timber framing
        rect(x, gy - h / 2, w, 1, wood);
        for (int k = 3; k < w - 3; k += 6) {
            rect(x + k, gy - h + 3, 3, 4, -11398); rect(x + k, gy - 7, 3, 4, -11398); // windows
        }
        for (int i = 0; i < 7; i++) rect(x - 1 + i, gy - h - 1 - i, w + 2 - 2 * i, 1, roof);
        rect(cx - 2, gy - 5, 4, 5, -14017004); // door
    }

    /**
     * Ancient city based at row 52: a 40 x 28 frame with 6-column sides and a 6-row top; the open
     * middle is tinted with a weight that waves between 0.10 and 0.20, then sculk() covers the
     * floor.
     */
    private void ancientCity(int cx) {
        int ds = -13749704, ds2 = -12828344;
        int gy = N - 12;
        for (int y = gy - 28; y < gy; y++) for (int k = 0; k < 40; k++) {
            int x = cx - 20 + k;
            boolean frame = k < 6 || k >= 34 || y < gy - 22;
            if (frame) set(x, y, brick((k + y) % 4 == 0 ? ds2 : ds, x, y));
        }
        for (int k = 6; k < 34; k++) for (int y = gy - 22; y < gy - 2; y++)
            blend(cx - 20 + k, y, -15752285, 0.15f + 0.05f * (float) Math.sin(k * 0.6 + y * 0.4));
        rect(cx - 2, gy - 6, 4, 6, ds2); // chamber entrance
        sculk();
    }

    /**
     * Trial chamber based at row 51: a 44 x 30 brick block banded every 5 rows, seven 3-px columns
     * every 7 px alternating copper and oxidised, a barred 10x10 vault and a bright core.
     */
    private void trialChamber(int cx) {
        int tuff = -9539996, copper = -3839426, oxid = -11558002;
        int gy = N - 13;
        for (int y = gy - 30; y < gy; y++) for (int k = 0; k < 44; k++)
            set(cx - 22 + k, y, brick((y / 5 % 2 == 0) ? tuff : darken(tuff, 0.12f), cx - 22 + k, y));
        for (int k = 0; k < 44; k += 7) rect(cx - 22 + k, gy - 30, 3, 30, (k / 7 % 2 == 0) ? copper : oxid); // copper columns
        rect(cx - 5, gy - 11, 10, 10, -14276564); // vault
        // Bars at offsets 0, 3, 6 and 9 both ways form a grid over the vault.
        for (int i = 0; i < 10; i += 3) { rect(cx - 5 + i, gy - 11, 1, 10, -11907758); rect(cx - 5, gy - 11 + i, 10, 1, -11907758); }
        rect(cx - 2, gy - 8, 4, 4, -24006); // core
        glowDots(-20390, 4);
    }

    /**
     * Brick over x 6..57 and rows 10..50, solid only where x < 12, x > 51 or y < 16, which leaves
     * an open hall; five portal frames then sit near its floor.
     */
    private void stronghold(int cx) {
        int st = -8486264;
        int gy = N - 13;
        for (int y = 10; y < gy; y++) for (int x = 6; x < N - 6; x++) {
            boolean wall = x < 12 || x > N - 13 || y < 16;
            if (wall) set(x, y, brick(st, x, y));
        }
        for (int i = 0; i < 5; i++) { // eye portal
            // Frames 6 px apart from cx - 13; each has a base, a light top edge and an eye with a
            // pupil pixel.
            int x = cx - 13 + i * 6;
            rect(x, gy - 4, 5, 4, -11634082); rect(x, gy - 5, 5, 1, -2697056);
            rect(x + 1, gy - 6, 3, 2, -13727142); set(x + 2, gy - 6, -6623040);
        }
        rect(cx - 13, gy - 2, 28, 2, -16119270); // portal floor
        stars(6);
    }

    /**
     * Rows 12..51 are darkened, more at the sides (0.2 at the centre, up to 0.45 at x 0), then
     * three nested timber frames, rails and a minecart are drawn. A path containing "mesa"
     * switches to the darker wood.
     */
    private void mineshaft(int cx, boolean mesa) {
        int wood = mesa ? -11914204 : -7706050;
        for (int y = 12; y < N - 12; y++) for (int x = 0; x < N; x++) {
            float d = Math.abs(x - 32) / 32f; // tunnel going deep
            blend(x, y, 0xFF000000, 0.2f + d * 0.25f);
        }
        for (int i = 0; i < 3; i++) { // receding beam frames
            // Frame i shrinks and moves down: i = 0 spans cx - 16..cx + 15 from row 18, i = 1
            // spans cx - 11..cx + 10 from row 24, i = 2 spans cx - 6..cx + 5 from row 30.
            int s = 10 - i * 3;
            int top = 18 + i * 6, bot = N - 14 - i * 2;
            rect(cx - s - 6 + i * 2, top, 2, bot - top, wood); rect(cx + s + 4 - i * 2, top, 2, bot - top, wood);
            rect(cx - s - 6 + i * 2, top, 2 * s + 12 - i * 4, 2, wood);
        }
        // Sleepers every 3 columns on row 50, with the rail on row 49 above them.
        for (int x = 8; x < N - 8; x += 3) rect(x, N - 14, 2, 1, -9548242); // rail into the dark
        rect(6, N - 15, N - 12, 1, -6644060);
        rect(cx - 3, 44, 7, 5, -8749434); rect(cx - 3, 44, 7, 1, -11907758); // minecart
        glowDots(-13990, 3);
    }

    /**
     * Four 7-wide brick blocks 10 px apart, 4..11 rows tall, each reaching one row below gy, then
     * sherd slabs along rows gy + 1..gy + 2.
     */
    private void trailRuins(int cx, int gy) {
        int tc = -5218246, tc2 = -7451088;
        for (int i = 0; i < 4; i++) {
            int x = cx - 18 + i * 10, h = 4 + rnd.nextInt(8);
            for (int y = gy - h; y < gy + 2; y++) for (int k = 0; k < 7; k++)
                set(x + k, y, brick((k + y) % 3 == 0 ? tc2 : tc, x + k, y));
        }
        for (int i = 0; i < 4; i++) rect(cx - 16 + i * 9, gy + 1, 4, 2, -8758722); // sherds
        set(cx + 2, gy - 1, -8726808);
    }

    /**
     * A 13 x 28 tower banded every 4 rows with light posts every 3 columns, a flat roof, crenels
     * and a 10-row pole carrying a banner.
     */
    private void outpost(int cx, int gy) {
        int dark = -11913176, birch = -2568008;
        int w = 13, h = 28, x = cx - w / 2;
        shadowUnder(x, gy, w);
        for (int y = gy - h; y < gy; y++) for (int k = 0; k < w; k++)
            set(x + k, y, (y / 4 % 2 == 0) ? dark : darken(dark, 0.2f));
        for (int k = 0; k < w; k += 3) rect(x + k, gy - h, 1, h, birch);
        rect(x - 2, gy - h - 2, w + 4, 2, dark); // flat roof
        for (int k = 0; k < w + 4; k += 2) rect(x - 2 + k, gy - h - 4, 1, 2, dark); // crenels
        rect(cx, gy - h - 14, 1, 10, -9745870);
        rect(cx + 1, gy - h - 14, 5, 8, -1052689); rect(cx + 2, gy - h - 12, 3, 3, -12961222); // illager banner
    }

    /**
     * Two 10-wide towers standing on row 46, 20 and 28 rows tall at cx - 14 and cx + 4, each with
     * lit panes every 6 rows, a wide cap and a top block; a bridge spans row 22.
     */
    private void endCity(int cx) {
        int pur = -5668944, pur2 = -7510890;
        for (int t = 0; t < 2; t++) {
            int x = cx - 14 + t * 18, base = N - 18, h = 20 + t * 8;
            for (int y = base - h; y < base; y++) for (int k = 0; k < 10; k++)
                set(x + k, y, (y + k) % 4 == 0 ? pur2 : pur);
            for (int y = base - h + 3; y < base - 2; y += 6) rect(x + 3, y, 4, 2, -5889); // lit panes
            rect(x - 2, base - h - 2, 14, 2, pur2);
            rect(x + 3, base - h - 6, 4, 4, pur);
        }
        rect(cx - 4, 22, 12, 2, pur2); // sky bridge
        rect(cx + 18, 14, 10, 4, -11913904);
    }

    /**
     * Bastion based at row 50: a 44-wide brick mass 24 rows tall whose outer 8 columns on each
     * side are cut away above row 34, leaving a raised centre; crenels on row 24, a gate and five
     * gold blocks 9 px apart.
     */
    private void bastion(int cx) {
        int bs = -14014928, bs2 = -12962496, gold = -14278;
        int gy = N - 14;
        for (int y = gy - 24; y < gy; y++) for (int k = 0; k < 44; k++) {
            int x = cx - 22 + k;
            // && binds tighter than ||, so pixels are skipped above row gy - 16 in the left 8 or
            // right 8 columns.
            if (y < gy - 16 && k < 8 || y < gy - 16 && k > 35) continue;
            set(x, y, brick((x + y) % 5 == 0 ? bs2 : bs, x, y));
        }
        for (int k = 0; k < 44; k += 4) rect(cx - 22 + k, gy - 26, 2, 2, bs);
        rect(cx - 4, gy - 10, 8, 10, -15593964); // gate
        for (int i = 0; i < 5; i++) rect(cx - 18 + i * 9, gy - 14, 2, 2, gold);
    }

    /**
     * Called with row 52: a 32-px spine on two rows, six ribs and a skull at the right end.
     */
    private void fossil(int cx, int gy) {
        int bone = -1514808;
        rect(cx - 16, gy - 2, 32, 2, bone);
        for (int i = 0; i < 6; i++) {
            // Rib heights are 10 - 2|i - 2|, i.e. 6, 8, 10, 8, 6, 4; each rib shifts one column
            // right above its midpoint.
            int x = cx - 14 + i * 6, h = 10 - Math.abs(i - 2) * 2;
            for (int k = 0; k < h; k++) set(x + (k > h / 2 ? 1 : 0), gy - 2 - k, bone);
        }
        rect(cx + 14, gy - 6, 6, 5, bone); // skull
        set(cx + 16, gy - 4, -14013910);
    }

    /**
     * Fixed positions, no ground lookup: a bridge deck on rows 26..30 across the width with posts
     * on rows 24..25, pillars at x 6, 28 and 50 down to the bottom, and a 14x14 tower at x 44..57
     * with two lit windows and crenels on row 10.
     */
    private void fortress() {
        int nb = -12969442, nb2 = -11656152;
        for (int y = 26; y < 31; y++) for (int x = 0; x < N; x++) set(x, y, brick(nb, x, y)); // bridge deck
        for (int x = 0; x < N; x += 3) rect(x, 24, 1, 2, nb2);
        for (int i = 0; i < 3; i++) {
            int x = 6 + i * 22;
            for (int y = 31; y < N; y++) for (int k = 0; k < 6; k++) set(x + k, y, brick(nb, x + k, y)); // pillars
        }
        rect(44, 12, 14, 14, nb); // tower
        rect(47, 16, 3, 3, -30150); rect(52, 16, 3, 3, -30150);
        for (int k = 0; k < 14; k += 3) rect(44 + k, 10, 2, 2, nb2);
    }

    /**
     * Rubble on rows gy - 1..gy + 1 (each pixel drawn with chance 2/3), a 14 x 20 frame whose
     * right side only starts 7 rows below the top and whose lintel is 8 wide, then portal fill
     * that leaves the broken upper right open.
     */
    private void ruinedPortal(int cx, int gy) {
        int ob = -15069144, cry = -11920774;
        for (int k = -14; k <= 14; k++) for (int y = gy - 1; y < gy + 2; y++)
            if (rnd.nextInt(3) > 0) set(cx + k, y, -8771030); // rubble pile
        int w = 14, h = 20, x = cx - w / 2;
        for (int y = gy - h; y < gy; y++) {
            set(x, y, y % 5 == 0 ? cry : ob); set(x + 1, y, ob);
            if (y > gy - h + 6) { set(x + w - 1, y, ob); set(x + w - 2, y, y % 4 == 0 ? cry : ob); }
        }
        rect(x, gy - h, 8, 2, ob); // half collapsed
        for (int y = gy - h + 2; y < gy; y++) for (int k = 2; k < w - 2; k++) {
            // Skips the top 8 rows right of k = 6, so the broken corner shows the backdrop.
            if (y <= gy - h + 8 && k >= 6) continue;
            // Fill opacity waves between about 0.35 and 0.75.
            blend(x + k, y, -6669569, 0.55f + 0.2f * (float) Math.sin(y * 0.7 + k));
        }
        rect(x + w - 4, gy - 3, 3, 3, -14278); // gold block
    }

    /**
     * Twelve rows stacked from gy upward, row i being 24 - 2i wide and every third row darker,
     * with a 3-px dark flap and a shade line on row gy.
     */
    private void tent(int cx, int gy) {
        int cloth = -2570080, dark = -5203856;
        for (int i = 0; i < 12; i++) rect(cx - 12 + i, gy - i, 24 - 2 * i, 1, i % 3 == 0 ? dark : cloth);
        for (int i = 0; i < 8; i++) rect(cx - 1, gy - i - 1, 3, 1, -12965346); // flap
        rect(cx - 13, gy, 26, 1, darken(dark, 0.3f));
    }

    private void campfire(int cx, int gy) {
        rect(cx - 3, gy - 1, 7, 1, -10864094);
        rect(cx - 2, gy - 2, 5, 1, -9549270);
        // Four flame rows alternate one pixel sideways; the lower two are orange, the upper two
        // yellow.
        for (int i = 0; i < 4; i++) rect(cx - 1 + i % 2, gy - 3 - i, 2, 1, i < 2 ? -30166 : -11446);
        // Six smoke puffs rise two rows apart from gy - 8, zigzagging over three columns.
        for (int i = 0; i < 6; i++) blend(cx + i % 3 - 1, gy - 8 - i * 2, -6643544, 0.45f); // smoke
    }

    /**
     * A 12x5 cobble base with water inset, two 9-row posts and a four-row roof.
     */
    private void well(int cx, int gy) {
        int cob = -7696506;
        rect(cx - 6, gy - 5, 12, 5, cob);
        rect(cx - 4, gy - 4, 8, 2, -12615720); // water
        rect(cx - 6, gy - 14, 1, 9, -9745870); rect(cx + 5, gy - 14, 1, 9, -9745870);
        for (int i = 0; i < 4; i++) rect(cx - 7 + i, gy - 15 - i, 14 - 2 * i, 1, -7710160);
    }

    /**
     * Four 6-wide brick stubs 10 px apart from cx - 18, 4..15 rows tall, mossy where (y + k) % 4
     * == 0, plus a rubble slab at the centre.
     */
    private void ruins(int cx, int gy, int stone, int moss) {
        for (int i = 0; i < 4; i++) {
            int x = cx - 18 + i * 10, h = 4 + rnd.nextInt(12);
            for (int y = gy - h; y < gy; y++) for (int k = 0; k < 6; k++)
                set(x + k, y, brick((y + k) % 4 == 0 ? moss : stone, x + k, y));
        }
        rect(cx - 6, gy - 2, 12, 2, darken(stone, 0.2f));
    }

    /**
     * A 19 x 12 mossy brick block with a dark 9 x 8 opening at its base, a lintel above it and two
     * sconce pixels.
     */
    private void dungeonEntrance(int cx, int gy) {
        int cob = -8486274, moss = -10585522;
        for (int y = gy - 12; y < gy; y++) for (int k = -9; k <= 9; k++)
            set(cx + k, y, brick((k + y) % 3 == 0 ? moss : cob, cx + k, y)); // mossy arch
        for (int y = gy - 8; y < gy; y++) for (int k = -4; k <= 4; k++) set(cx + k, y, -15856110); // dark stairwell
        rect(cx - 6, gy - 14, 12, 2, cob);
        set(cx - 6, gy - 10, -13990); set(cx + 6, gy - 10, -13990); // sconces
    }

    /**
     * A 12-wide house with two 21-px diagonal sails crossing at (cx, gy - 16) and a 3x3 hub.
     */
    private void windmill(int cx, int gy) {
        house(cx, gy, -2568000, -7718354, 12);
        int hx = cx, hy = gy - 16;
        for (int i = -10; i <= 10; i++) { set(hx + i, hy + i, -1054504); set(hx + i, hy - i, -1054504); } // blades
        rect(hx - 1, hy - 1, 3, 3, -9745870);
    }

    /**
     * Receives the raw path: "structure" gets a plains scene with a castle at the centre, and any
     * other value gets a landscape sampler with snowy mountains, a desert corner, a small lake and
     * four kinds of plant.
     */
    void categoryArt(String cat) {
        if (cat.equals("structure")) {
            grassland(-9585077, false, 0);
            castle(32, groundYAt(32));
            return;
        }
        daySky(); sun(50, 11, 5, -2360); clouds(2);
        mountains(-7497818, -722692, 10, 26, true);
        hills(-8798120, 34, 4, 0.11); ground(-9585077, -7970749, 44);
        // distant biome vignettes
        for (int y = 44; y < N; y++) for (int x = 44; x < N; x++) {
            // Desert wedge in the lower right: a pixel is sand when x - 44 > (64 - y) / 2, so from
            // x 45 on row 63 but only from x 55 on row 44.
            if (x - 44 > (N - y) / 2) markGround(x, y, noiseShade(-1517663, x, y, 0.05f)); // desert
        }
        for (int y = 47; y < 56; y++) { // little ocean
            // Lake lens over rows 47..55: half is 9 - |y - 51| and each row spans 2 * half columns
            // either side of x 26, so row 51 covers x 8..44 and rows 47 and 55 cover x 16..36.
            int half = 9 - Math.abs(y - 51);
            for (int k = -half * 2; k <= half * 2; k++) markGround(26 + k, y, (k + y) % 6 == 0 ? -8406800 : -12745002);
        }
        tree(TreeKind.CHERRY, 8, 47); tree(TreeKind.OAK, 42, 46); tree(TreeKind.SPRUCE, 16, 46); cactus(58, 56);
        flowers(10);
    }

    // ---------- atoms ----------

    private void sky(int top, int bottom) {
        // Gradient over rows 0..39 with t = y / 40; from row 40 on t is clamped to 1 and the
        // bottom colour fills the rest.
        for (int y = 0; y < N; y++) {
            int c = lerp(top, bottom, Math.min(1f, y / (float) HORIZON));
            for (int x = 0; x < N; x++) set(x, y, dither(c, x, y));
        }
    }

    private void daySky() { sky(-10576922, -4203019); }
    private void snowSky() { sky(-7360552, -1642762); }
    private void sunsetSky(int top, int bottom) { sky(top, bottom); }

    /**
     * Solid disc of radius r, then a glow out to 3r whose weight falls linearly from 0.35 at the
     * rim to 0; for r = 5, a pixel 7 px out gets 0.35 * (1 - 2 / 10) = 0.28.
     */
    private void sun(int cx, int cy, int r, int color) {
        for (int y = -r * 3; y <= r * 3; y++) for (int x = -r * 3; x <= r * 3; x++) {
            double d = Math.sqrt(x * x + y * y);
            if (d <= r) set(cx + x, cy + y, color);
            else if (d < r * 3) blend(cx + x, cy + y, color, (float) (0.35 * (1 - (d - r) / (r * 2))));
        }
    }

    private void clouds(int n) {
        for (int i = 0; i < n; i++) {
            // Clouds start at x 0..49 and rows 4..17 and are 8..15 px wide; a narrower top row and
            // a grey underside give them shape.
            int x = rnd.nextInt(50), y = 4 + rnd.nextInt(14), w = 8 + rnd.nextInt(8);
            rectBlend(x, y, w, 2, 0xFFFFFFFF, 0.85f);
            rectBlend(x + 2, y - 1, w - 5, 1, 0xFFFFFFFF, 0.85f);
            rectBlend(x + 1, y + 2, w - 2, 1, -2562316, 0.7f);
        }
    }

    /**
     * Each star is blended 40..100% white anywhere on the canvas, over whatever is there.
     */
    private void stars(int n) {
        for (int i = 0; i < n; i++) {
            int x = rnd.nextInt(N), y = rnd.nextInt(N);
            blend(x, y, 0xFFFFFFFF, 0.4f + rnd.nextFloat() * 0.6f);
        }
    }

    /**
     * Smooth untagged band; hills are scenery only, so the ground lookups never land on them.
     */
    private void hills(int color, int baseY, int amp, double freq) {
        heightLayer(color, baseY, amp, freq, false);
    }

    private void heightLayer(int color, int baseY, int amp, double freq, boolean jagged) {
        // A random phase per call keeps separate bands from lining up.
        double ph = rnd.nextDouble() * 10;
        for (int x = 0; x < N; x++) {
            // Two sines, the second at 2.3 times the frequency and 35% of the amplitude, so the
            // crest moves up to amp * 1.35 around baseY.
            double v = Math.sin(x * freq + ph) * amp + Math.sin(x * freq * 2.3 + ph * 1.7) * amp * 0.35;
            int h2 = baseY - (int) Math.round(v);
            // Fills from the crest to the bottom, so a later, nearer band covers the lower part of
            // an earlier one.
            for (int y = Math.max(0, h2); y < N; y++) set(x, y, noiseShade(color, x, y, 0.05f));
        }
    }

    /**
     * Builds a ridge from two or three triangular peaks: each column keeps the highest surface
     * (smallest row) of any peak, then everything below it is filled with rock, a cap colour and
     * left-face highlights.
     */
    private void mountains(int rock, int snow, int peakY, int amp, boolean snowCap) {
        int peaks = 2 + rnd.nextInt(2);
        int[] h2 = new int[N];
        for (int x = 0; x < N; x++) h2[x] = N;
        for (int i = 0; i < peaks; i++) {
            // Peak centres at x 6..57 with tips on rows peakY..peakY + 7.
            int cx = 6 + rnd.nextInt(52), top = peakY + rnd.nextInt(8);
            for (int x = 0; x < N; x++) {
                // Slope is amp / 14 + 1 rows per column (3 for amp 28, 2 for 22 or 26), plus a
                // random one-row bump on about a third of columns; a tip at row 14 with slope 3
                // reaches row 44 ten columns away. This draws from rnd for every column of every
                // peak.
                int h = top + Math.abs(x - cx) * (amp / 14 + 1) + (rnd.nextInt(3) == 0 ? 1 : 0);
                h2[x] = Math.min(h2[x], h);
            }
        }
        for (int x = 0; x < N; x++) for (int y = Math.max(0, h2[x]); y < N; y++) {
            // The cap covers 4..6 rows below the surface; with snowCap false it only appears above
            // row peakY + 6, near the tips.
            boolean cap = y < h2[x] + 4 + (x * 7) % 3 && (snowCap || y < peakY + 6);
            int c = cap ? snow : rock;
            // A column lies on a left-facing slope when its left neighbour's surface is lower (a
            // larger row); such pixels are lightened 15%.
            boolean left = x > 0 && h2[x - 1] > h2[x]; // face shading
            set(x, y, noiseShade(left ? lerp(c, 0xFFFFFFFF, 0.15f) : c, x, y, 0.06f));
        }
    }

    /**
     * Tagged ground whose surface waves gently around y0: the top two rows take the top colour,
     * the third a 50% mix, and the rest dirt.
     */
    private void ground(int top, int dirt, int y0) {
        double ph = rnd.nextDouble() * 10;
        for (int x = 0; x < N; x++) {
            // The sine of amplitude 1.5 rounds to an offset of -1..2 rows.
            int h2 = y0 + (int) Math.round(Math.sin(x * 0.12 + ph) * 1.5);
            for (int y = h2; y < N; y++) {
                int c = y < h2 + 2 ? top : y < h2 + 3 ? lerp(top, dirt, 0.5f) : dirt;
                markGround(x, y, noiseShade(c, x, y, 0.08f));
            }
        }
    }

    /** First solid-ground row in a column. */
    private int groundYAt(int x) {
        // Scans from row 30 downward for the first tagged pixel, so nothing above row 30 is found;
        // a column with no ground from there down yields row 50.
        for (int y = HORIZON - 10; y < N; y++) if (isGround(px[y * N + x])) return y;
        return N - 14;
    }

    /**
     * markGround stores alpha 0xFE while ordinary paint has 0xFF; blend() keeps the existing
     * alpha, so blending leaves the tag and set() clears it.
     */
    private boolean isGround(int c) { return c >>> 24 == 254; } // ground pixels carry alpha 254

    /**
     * Three layers based at rows 34, 41 and 48 with amplitudes 4, 3 and 2, coloured from dark
     * (far) to light (near); each fills to the bottom, is tagged, and has its crest row 20%
     * whiter.
     */
    private void dunes(int light, int dark) {
        for (int layer = 0; layer < 3; layer++) {
            double ph = rnd.nextDouble() * 10;
            int base = 34 + layer * 7, c = lerp(dark, light, layer / 2f);
            for (int x = 0; x < N; x++) {
                int h2 = base - (int) Math.round(Math.sin(x * 0.11 + ph) * (4 - layer));
                for (int y = h2; y < N; y++) markGround(x, y, noiseShade(y == h2 ? lerp(c, 0xFFFFFFFF, 0.2f) : c, x, y, 0.05f));
            }
        }
    }

    /**
     * Three buttes, then tagged ground at row 50, three cacti and, unless eroded, a dead bush.
     */
    private void mesas(boolean eroded) {
        int[] bands = {-4890566, -3110322, -1523574, -6403534, -3573942, -994654, -5744070};
        for (int m = 0; m < 3; m++) {
            // Butte centres near x 8, 30 and 52; eroded ones are 6..9 wide at the top, others
            // 18..25.
            int cx = 8 + m * 22 + rnd.nextInt(6), w = eroded ? 6 + rnd.nextInt(4) : 18 + rnd.nextInt(8);
            int top = 16 + rnd.nextInt(10);
            for (int y = top; y < N; y++) {
                // Each butte widens by one pixel every three rows below its top, which lies on
                // rows 16..25.
                int ww = w + (y - top) / 3;
                // Colour follows the row, three rows per band through the seven colours, so strata
                // line up across all buttes.
                for (int k = -ww / 2; k <= ww / 2; k++) markGround(cx + k, y, noiseShade(bands[(y / 3) % bands.length], cx + k, y, 0.05f));
            }
        }
        ground(-3573942, -4890566, 50);
        for (int i = 0; i < 3; i++) cactus(6 + i * 22 + rnd.nextInt(6), 53);
        if (!eroded) deadBush(40, 52);
    }

    /**
     * Tagged water from y0 down, shading from top to deep over the rows below y0; Math.max keeps
     * the divisor at least 1.
     */
    private void water(int y0, int top, int deep) {
        for (int y = y0; y < N; y++) for (int x = 0; x < N; x++) {
            float t = (float) (y - y0) / Math.max(1, N - y0);
            int c = lerp(top, deep, t);
            // Pixels where (x + 3y) % 11 == 0 form diagonal glints 20% toward white.
            if ((x + y * 3) % 11 == 0) c = lerp(c, 0xFFFFFFFF, 0.2f); // ripple glints
            markGround(x, y, c);
        }
    }

    private void waves(int y0) {
        for (int x = 0; x < N; x++) {
            // Crests are three columns on, six off, on row y0 + 1 or y0 + 2, switching every 9
            // columns.
            if ((x / 3) % 3 == 0) blend(x, y0 + 1 + (x / 9) % 2, 0xFFFFFFFF, 0.6f);
        }
    }

    private void beachSand(int sand, int y0) {
        for (int x = 0; x < N; x++) {
            // The beach rises one row every 8 columns, from row y0 at x 0 to y0 - 7 at x 63; its
            // top row is blended toward white as the wet line.
            int h2 = y0 - x / 8;
            for (int y = h2; y < N; y++) markGround(x, y, noiseShade(sand, x, y, 0.06f));
            blend(x, h2, 0xFFFFFFFF, 0.5f); // wet shore line
        }
    }

    /**
     * Six boulders anywhere across the width, 8..17 wide, tops on rows 38..47, filled to the
     * bottom and tagged; the top two rows are light.
     */
    private void rocks(int light, int dark) {
        for (int i = 0; i < 6; i++) {
            int cx = rnd.nextInt(N), w = 8 + rnd.nextInt(10), top = 38 + rnd.nextInt(10);
            for (int y = top; y < N; y++) for (int k = -w / 2; k <= w / 2; k++)
                markGround(cx + k, y, noiseShade(y < top + 2 ? light : dark, cx + k, y, 0.1f));
        }
    }

    /**
     * From row 40 to the bottom: half-width 4 + (y - 40) / 2 widens from 4 at the horizon to 15 on
     * row 63, and the centre meanders 3 px either way around x 32.
     */
    private void river(boolean frozen) {
        for (int y = HORIZON; y < N; y++) {
            int half = 4 + (y - HORIZON) / 2, cx = 32 + (int) Math.round(Math.sin(y * 0.2) * 3);
            for (int k = -half; k <= half; k++) {
                // Frozen rivers shade across their width from blue-grey to white; open ones darken
                // with depth (y - 40) / 24 and get glints where (k + y) % 7 == 0.
                int c = frozen ? lerp(-4204302, -1510657, (float) (k + half) / (2 * half))
                        : lerp(-12743968, -13998920, (y - HORIZON) / 24f);
                markGround(cx + k, y, !frozen && (k + y) % 7 == 0 ? lerp(c, 0xFFFFFFFF, 0.3f) : c);
            }
        }
    }

    /**
     * Surface on row y0 from x0 to x1; depth follows sin(pi * t) * w * 0.28, so a 52-wide island
     * is about 15 rows deep in the middle and 0 at the ends. The rim row goes through set() and is
     * untagged; the rock below is tagged.
     */
    private void island(int top, int under, int x0, int x1, int y0) {
        int w = x1 - x0;
        for (int k = 0; k <= w; k++) {
            double t = (double) k / w, depth = Math.sin(t * Math.PI) * w * 0.28;
            set(x0 + k, y0, lerp(top, 0xFFFFFFFF, 0.15f)); // pale rim catches the light
            // Below the rim, the first row takes the top colour and the rest the underside colour.
            for (int d = 1; d <= (int) Math.round(depth) + 1; d++)
                markGround(x0 + k, y0 + d, noiseShade(d < 2 ? top : under, x0 + k, y0 + d, 0.08f));
        }
    }

    /**
     * Fog over rows 20..63 is densest on row 44: weight amt * (1 - |y - 44| / 30) gives amt there,
     * 0.2 * amt on row 20 and about 0.37 * amt on row 63.
     */
    private void fog(int color, float amt) {
        for (int y = HORIZON - 20; y < N; y++) for (int x = 0; x < N; x++)
            blend(x, y, color, amt * (1f - Math.abs(y - (HORIZON + 4)) / 30f));
    }

    /**
     * Distance d from the centre (31.5, 31.5) is in half-widths; past 0.75 the pixel is blended
     * toward black with weight (d - 0.75) * 0.9, capped at 0.35. An edge midpoint (d about 0.98)
     * gets about 0.21, a corner (d about 1.39) the cap.
     */
    private void vignette() {
        // darken the corners radially
        for (int y = 0; y < N; y++) for (int x = 0; x < N; x++) {
            double dx = (x - 31.5) / 32, dy = (y - 31.5) / 32;
            double d = Math.sqrt(dx * dx + dy * dy);
            if (d > 0.75) blend(x, y, 0xFF000000, (float) Math.min(0.35, (d - 0.75) * 0.9));
        }
    }

    // ---------- trees ----------

    enum TreeKind { OAK, BIRCH, SPRUCE, TALL_SPRUCE, SNOWY_SPRUCE, DARK_OAK,
        ACACIA, JUNGLE, CHERRY, PALE_OAK, SWAMP_OAK, MANGROVE }

    /**
     * gy is the row just below the base; each kind draws its trunk first and the foliage over it.
     * Drawing uses set(), so ground pixels it covers lose their tag.
     */
    private void tree(TreeKind k, int x, int gy) {
        switch (k) {
            case OAK: case SWAMP_OAK: {
                int leaf = k == TreeKind.SWAMP_OAK ? -11637202 : -12611794;
                // A 7-row trunk under an 11 x 9 leaf blob centred 10 rows up, which overlaps the
                // trunk top.
                trunk(x, gy, 7, -9745874);
                blob(x, gy - 10, 5, 4, leaf);
                // Swamp oaks get five strands 2 columns apart under the canopy, 3..5 rows long.
                if (k == TreeKind.SWAMP_OAK) for (int i = -4; i <= 4; i += 2) rect(x + i, gy - 7, 1, 3 + rnd.nextInt(3), -12690910); // hanging moss
                break;
            }
            case BIRCH:
                // Two-column trunk 9 rows tall; the right column gets a dark mark every third row.
                for (int y = gy - 9; y < gy; y++) { set(x, y, -1514280); set(x + 1, y, (y % 3 == 0) ? -12961222 : -2567486); }
                blob(x, gy - 12, 4, 4, -9656258);
                break;
            case SPRUCE: case SNOWY_SPRUCE:
                trunk(x, gy, 3, -11914204);
                // The cone starts 3 rows up and is 12 rows tall; the snowy variant adds snow
                // bands.
                cone(x, gy - 3, 12, 5, -13673930, k == TreeKind.SNOWY_SPRUCE);
                break;
            case TALL_SPRUCE:
                trunk(x, gy, 6, -11914204);
                cone(x, gy - 6, 26, 7, -14003662, false);
                break;
            case DARK_OAK:
                rect(x - 1, gy - 6, 3, 6, -12703204);
                blob(x, gy - 10, 7, 5, -14001634);
                break;
            case ACACIA: {
                // The trunk leans, stepping one column right after its fifth pixel and again after
                // its seventh, under a flat 15-wide canopy.
                for (int i = 0; i < 8; i++) set(x + (i > 4 ? 1 : 0) + (i > 6 ? 1 : 0), gy - i, -9541022);
                rect(x - 6, gy - 11, 15, 2, -10581462);
                rect(x - 4, gy - 12, 11, 1, -9528782);
                break;
            }
            case JUNGLE:
                // Trunk 3 wide and 22 tall with a vine pixel every 3 rows, under two overlapping
                // leaf blobs.
                rect(x - 1, gy - 22, 3, 22, -9809358);
                for (int y = gy - 20; y < gy; y += 3) set(x + 2, y, -12613078); // vine
                blob(x, gy - 25, 8, 5, -13661656);
                blob(x - 4, gy - 27, 4, 3, -12936658);
                break;
            case CHERRY:
                trunk(x, gy, 7, -11916752);
                set(x - 1, gy - 6, -11916752); set(x + 1, gy - 7, -11916752); // forked
                blob(x, gy - 11, 7, 4, -743736);
                blob(x - 2, gy - 13, 3, 2, -15138);
                break;
            case PALE_OAK:
                rect(x - 1, gy - 8, 3, 8, -2567992);
                blob(x, gy - 12, 6, 4, -7432566);
                for (int i = -4; i <= 4; i += 3) rect(x + i, gy - 9, 1, 4, -9536918); // moss drapes
                break;
            case MANGROVE:
                // Prop roots at x - 3, -1, 1 and 3 over rows gy - 5..gy + 1; on the last two rows
                // each root steps one column outward.
                for (int i = -3; i <= 3; i += 2) for (int y = gy - 5; y < gy + 2; y++)
                    set(x + i + (y > gy - 2 ? (i < 0 ? -1 : 1) : 0), y, -9815510); // prop roots
                rect(x, gy - 10, 1, 6, -9815510);
                blob(x, gy - 12, 6, 3, -11630034);
                break;
        }
    }

    /**
     * Trunk over rows gy - h..gy - 1; the right column is 25% darker.
     */
    private void trunk(int x, int gy, int h, int c) {
        rect(x, gy - h, 1, h, c); rect(x + 1, gy - h, 1, h, darken(c, 0.25f));
    }

    /**
     * Ellipse with radii rx and ry whose edge threshold rises randomly by up to 0.15 per pixel,
     * giving a ragged outline; it draws one random number for every pixel of the bounding box,
     * inside or out.
     */
    private void blob(int cx, int cy, int rx, int ry, int c) {
        for (int y = -ry; y <= ry; y++) for (int x = -rx; x <= rx; x++) {
            double d = (double) (x * x) / (rx * rx) + (double) (y * y) / (ry * ry);
            if (d <= 1.0 + rnd.nextDouble() * 0.15) {
                // The top third is lightened 15% and the bottom third darkened 20%; pixels where
                // (3x + 5y) & 3 == 0 get a further 12% darker.
                int col = y < -ry / 3 ? lerp(c, 0xFFFFFFFF, 0.15f) : y > ry / 3 ? darken(c, 0.2f) : c;
                set(cx + x, cy + y, ((x * 3 + y * 5) & 3) == 0 ? darken(col, 0.12f) : col); // foliage noise
            }
        }
    }

    /**
     * Cone of h rows whose half-width shrinks linearly from halfW, with one extra pixel each side
     * on every fourth row for branch tiers; h = 12 and halfW = 5 give half-widths 6 on row 0, 3 on
     * row 6 and 0 on row 11. The left side is lighter, the right darker.
     */
    private void cone(int cx, int baseY, int h, int halfW, int c, boolean snow) {
        for (int i = 0; i < h; i++) {
            int y = baseY - i;
            int w = (int) Math.round(halfW * (1.0 - (double) i / h)) + (i % 4 == 0 ? 1 : 0);
            for (int k = -w; k <= w; k++) {
                int col = k < 0 ? lerp(c, 0xFFFFFFFF, 0.1f) : darken(c, 0.12f);
                // Snowy cones whiten every tiered row and the top row.
                if (snow && (i % 4 == 0 || i == h - 1)) col = -722692;
                set(cx + k, y, col);
            }
        }
    }

    // ---------- flora & props ----------

    private void flowers(int n) {
        int[] cols = {-46518, -8118, 0xFFFFFFFF, -4953345, -9784065, -26054};
        for (int i = 0; i < n; i++) {
            // The row is the column's ground row or row 42, whichever is lower on screen, plus
            // 0..11; rows past 63 are clipped by set().
            int x = rnd.nextInt(N), y = Math.max(groundYAt(x), N - 22) + rnd.nextInt(12);
            set(x, y, cols[rnd.nextInt(cols.length)]);
        }
    }

    private void grassTufts(int grass, int n) {
        for (int i = 0; i < n; i++) {
            // One lighter pixel on the row just above the column's ground.
            int x = rnd.nextInt(N), y = groundYAt(x);
            set(x, y - 1, lerp(grass, 0xFFFFFFFF, 0.2f));
        }
    }

    /**
     * A 6-row stem with a 3x2 head above and a dark centre pixel.
     */
    private void sunflower(int x, int gy) {
        rect(x, gy - 6, 1, 6, -12613078);
        rect(x - 1, gy - 8, 3, 2, -12246);
        set(x, gy - 7, -9745890);
    }

    private void cactus(int x, int gy) {
        // Cactus 7..11 rows tall and 2 wide with a shaded right column and a small arm on its
        // left.
        int h = 7 + rnd.nextInt(5);
        rect(x, gy - h, 2, h, -12613062);
        rect(x + 1, gy - h, 1, h, -13668818);
        rect(x - 2, gy - h + 3, 2, 1, -12613062); rect(x - 2, gy - h + 1, 1, 2, -12613062);
    }

    private void deadBush(int x, int gy) {
        // Two branches spreading one column outward every two rows, making a V four rows tall.
        for (int i = 0; i < 4; i++) { set(x - i / 2, gy - i, -7706050); set(x + i / 2 + 1, gy - i, -7706050); }
    }

    private void iceSpike(int x, int gy, int h) {
        for (int i = 0; i < h; i++) {
            // Half-width drops in thirds: for h = 12, rows 0..3 have half-width 2, rows 4..7 have
            // 1 and rows 8..11 are single pixels.
            int w2 = Math.max(0, 2 - (i * 3) / h);
            for (int k = -w2; k <= w2; k++) set(x + k, gy - i, k < 0 ? -1510145 : -5715728);
        }
    }

    private void snowfall(int n) {
        // Flakes only fall in rows 0..43, the sky and horizon area.
        for (int i = 0; i < n; i++) blend(rnd.nextInt(N), rnd.nextInt(HORIZON + 4), 0xFFFFFFFF, 0.8f);
    }

    private void petals(int n) {
        for (int i = 0; i < n; i++) blend(rnd.nextInt(N), rnd.nextInt(N), -18730, 0.85f);
    }

    private void podzolSpots() {
        // Twenty darker pixels on the ground surface; set() clears the tag on each spot.
        for (int i = 0; i < 20; i++) { int x = rnd.nextInt(N); set(x, groundYAt(x), -9548246); }
    }

    private void stoneSpeckle(int y0) {
        // Thirty grey pixels between row y0 and the bottom.
        for (int i = 0; i < 30; i++) set(rnd.nextInt(N), y0 + rnd.nextInt(N - y0), -6380372);
    }

    private void bushes(int c, int n) {
        // Small 5 x 3 bushes centred one row above each column's ground.
        for (int i = 0; i < n; i++) { int x = rnd.nextInt(N); blob(x, groundYAt(x) - 1, 2, 1, c); }
    }

    private void bamboo(int x, int gy, int h) {
        // A darker node every 4 rows, and two leaf pixels near the top.
        for (int y = gy - h; y < gy; y++) set(x, y, y % 4 == 0 ? -11630046 : -9522122);
        set(x + 1, gy - h + 2, -10574802); set(x - 1, gy - h + 5, -10574802); // leaves
    }

    private void lilyPad(int x, int y) {
        rect(x, y, 3, 1, -13727186); set(x + 1, y - 1, -12607430);
    }

    /**
     * Stem 9 rows tall; the red cap is a four-row stepped dome with a brim and three white spots,
     * the brown cap a flat two-level slab.
     */
    private void bigMushroom(int x, int gy, boolean red) {
        rect(x - 1, gy - 9, 3, 9, -1515316);
        if (red) {
            for (int i = 0; i < 4; i++) rect(x - 6 + i, gy - 13 + i, 13 - 2 * i, 1, -3134934);
            rect(x - 6, gy - 10, 13, 1, -3134934);
            set(x - 3, gy - 12, 0xFFFFFFFF); set(x + 3, gy - 11, 0xFFFFFFFF); set(x, gy - 13, 0xFFFFFFFF);
        } else {
            rect(x - 7, gy - 11, 15, 2, -6653350);
            rect(x - 5, gy - 12, 11, 1, -5600662);
        }
    }

    /**
     * Larger version for the mushroom island: a 14-row stem with a shaded stripe and caps 21..23
     * px wide.
     */
    private void bigMushroomScaled(int x, int gy, boolean red) {
        rect(x - 2, gy - 14, 4, 14, -1515316);
        rect(x + 1, gy - 14, 1, 14, -3620692);
        if (red) {
            for (int i = 0; i < 6; i++) rect(x - 10 + i, gy - 20 + i, 21 - 2 * i, 1, i < 2 ? -1553862 : -3134934);
            rect(x - 10, gy - 15, 21, 2, -5235170);
            set(x - 5, gy - 18, 0xFFFFFFFF); set(x - 4, gy - 18, 0xFFFFFFFF);
            set(x + 4, gy - 17, 0xFFFFFFFF); set(x + 5, gy - 17, 0xFFFFFFFF);
            set(x, gy - 19, 0xFFFFFFFF);
        } else {
            rect(x - 11, gy - 17, 23, 3, -6653350);
            rect(x - 8, gy - 18, 17, 1, -5205904);
            rect(x - 11, gy - 14, 23, 1, -8757692);
        }
    }

    private void kelp(int x, int gy, int h) {
        // The stalk shifts one column every three rows so it sways, and each shift starts a
        // lighter segment.
        for (int i = 0; i < h; i++) set(x + (i / 3) % 2, gy - i, i % 3 == 0 ? -11630038 : -12944862);
    }

    private void coral(int x, int gy, int c) {
        // Five-pixel stem with side branches on every other row; the right branch is 25% whiter.
        for (int i = 0; i < 5; i++) {
            set(x, gy - i, c);
            if (i % 2 == 0) { set(x - 1, gy - i - 1, c); set(x + 1, gy - i - 1, lerp(c, 0xFFFFFFFF, 0.25f)); }
        }
    }

    private void fish(int n) {
        int[] cols = {-30150, -10166, -11872513, -42358};
        for (int i = 0; i < n; i++) {
            // Fish at x 6..57 and rows 28..47, each a 3-px body with a forked tail.
            int x = 6 + rnd.nextInt(52), y = HORIZON - 12 + rnd.nextInt(20), c = cols[rnd.nextInt(cols.length)];
            rect(x, y, 3, 1, c); set(x + 3, y - 1, c); set(x + 3, y + 1, c);
        }
    }

    /**
     * Covers the floor found by groundTop() with sculk in about two thirds of columns and
     * occasional sensors above, then adds four shriekers and ten glow points.
     */
    private void sculk() {
        for (int x = 0; x < N; x++) {
            int y = groundTop(x); // sculk patches on the floor
            if (rnd.nextInt(3) > 0) set(x, y, -15844790);
            if (rnd.nextInt(7) == 0) set(x, y - 1, -13639448);
        }
        // sculk set() has already cleared the tag on some surface pixels, and on such a column
        // groundTop() now returns the row below the old surface.
        for (int i = 0; i < 4; i++) { int x = 6 + rnd.nextInt(52), y = groundTop(x); // shriekers
            rect(x - 1, y - 3, 3, 3, -16110022); set(x, y - 4, -10817281); }
        glowDots(-13639448, 10);
    }

    /**
     * Moss on each floor column, nine vines from the ceiling, three azaleas, then a water pool
     * from row 56 drawn last over the floor.
     */
    private void lush() {
        for (int x = 0; x < N; x++) {
            int y = groundTop(x);
            set(x, y, -10577358);
            if (rnd.nextInt(4) == 0) set(x, y - 1, -9522118);
        }
        // glow berry vines hanging from the ceiling
        for (int i = 0; i < 9; i++) {
            // Vines near x 3, 10, ..., 59, starting on row 8, 6..21 rows long, with a berry every
            // four rows from row 10.
            int x = 3 + i * 7 + rnd.nextInt(3), len = 6 + rnd.nextInt(16);
            for (int y = 8; y < 8 + len; y++) set(x, y, -12617174);
            for (int y = 10; y < 8 + len; y += 4) set(x + 1, y, -18358);
        }
        for (int i = 0; i < 3; i++) { int x = 10 + i * 20 + rnd.nextInt(4), y = groundTop(x);
            blob(x, y - 4, 4, 3, -11630022); set(x, y - 6, -1541416); set(x + 2, y - 4, -1541416); } // azalea
        // Water is tagged ground, so a later ground lookup here would find its surface.
        water(HORIZON + 16, -13664296, -14722392);
    }

    private void dripstone() {
        // Ten stalactites from the ceiling, seven stalagmites from the floor and three orange glow
        // points.
        stalactites(-6652318, 10);
        for (int i = 0; i < 7; i++) { // stalagmites rising
            int x = 4 + i * 9 + rnd.nextInt(4), y = groundTop(x);
            int h = 4 + rnd.nextInt(10);
            // A spike h rows tall has half-width (h - k) / 4 at height k, so a 12-row one is 3 px
            // each side at its base and a single pixel on its top three rows.
            for (int k = 0; k < h; k++) { int w = (h - k) / 4; for (int j = -w; j <= w; j++) set(x + j, y - k, j < 0 ? -5204872 : -7704486); }
        }
        glowDots(-26054, 3);
    }

    private void stalactites(int c, int n) {
        for (int i = 0; i < n; i++) {
            // Spaced 60 / n apart (6 for n = 10, 7 for n = 8) from x 2, each hanging from the
            // first untagged row under the ceiling.
            int x = 2 + i * (60 / n) + rnd.nextInt(4), top = ceilingBottom(x);
            // 3..11 rows long, narrowing like the stalagmites, with a lighter left side.
            int h = 3 + rnd.nextInt(9);
            for (int k = 0; k < h; k++) {
                int w = (h - k) / 4;
                for (int j = -w; j <= w; j++) set(x + j, top + k, j < 0 ? lerp(c, 0xFFFFFFFF, 0.15f) : c);
            }
        }
    }

    private int groundTop(int x) {
        // Scans up from the bottom through row 21 and returns the row below the first untagged
        // pixel, the top of the ground run touching the bottom edge; a column tagged all the way
        // to row 21 yields 50.
        for (int y = N - 1; y > HORIZON - 20; y--) if (!isGround(px[y * N + x])) return y + 1;
        return N - 14;
    }

    private int ceilingBottom(int x) {
        // Scans down from row 0 through row 29 and returns the first untagged row, just below the
        // ceiling; a column still tagged at row 29 yields 8.
        for (int y = 0; y < HORIZON - 10; y++) if (!isGround(px[y * N + x])) return y;
        return 8;
    }

    private void glowDots(int c, int n) {
        for (int i = 0; i < n; i++) {
            // Points at x 4..59 and rows 12..47, each a solid pixel with its four neighbours
            // blended at 35%.
            int x = 4 + rnd.nextInt(N - 8), y = 12 + rnd.nextInt(36);
            set(x, y, c); blend(x - 1, y, c, 0.35f); blend(x + 1, y, c, 0.35f);
            blend(x, y - 1, c, 0.35f); blend(x, y + 1, c, 0.35f);
        }
    }

    private void fungus(int x, int gy, int cap, int stem) {
        // Stem 10..19 tall and 2 wide, a cap blob on top and three light strands under the cap.
        int h = 10 + rnd.nextInt(10);
        rect(x, gy - h, 2, h, stem);
        blob(x, gy - h - 2, 5, 3, cap);
        for (int i = -4; i <= 4; i += 3) rect(x + i, gy - h + 1, 1, 2 + rnd.nextInt(3), lerp(cap, 0xFFFFFFFF, 0.2f));
    }

    private void spores(int c, int n) {
        // Each spore is blended at 70% anywhere on the canvas.
        for (int i = 0; i < n; i++) blend(rnd.nextInt(N), rnd.nextInt(N), c, 0.7f);
    }

    private void soulFire(int x, int gy) {
        // Two 3-wide bottom rows, then single pixels; the lower three rows are darker, and a glow
        // pixel is blended above.
        for (int i = 0; i < 5; i++) rect(x - (i < 2 ? 1 : 0), gy - i, (i < 2 ? 3 : 1), 1, i < 3 ? -12921112 : -5572865);
        blend(x, gy - 6, -9770753, 0.5f);
    }

    private void bones(int n) {
        for (int i = 0; i < n; i++) {
            // Three bones lying on the row above groundTop() at x 6..55, each 6 px long with
            // raised ends.
            int x = 6 + rnd.nextInt(50), y = groundTop(x) - 1;
            rect(x, y, 6, 1, -1514808); set(x, y - 1, -1514808); set(x + 5, y - 1, -1514808);
        }
    }

    private void basaltPillar(int x, int gy, int h) {
        // Pillar 4 wide from gy - h to the bottom edge, with a darker left edge, mottling where (y
        // + k) % 5 == 0 and a light cap row.
        for (int y = gy - h; y < N; y++) for (int k = 0; k < 4; k++)
            set(x + k, y, k == 0 ? -10856872 : (y + k) % 5 == 0 ? -13751764 : -12435904);
        rect(x, gy - h, 4, 1, -9541012);
    }

    private void chorus(int x, int gy) {
        int c = -7710054;
        // A 10-row stalk with a bent branch either side and three bloom pixels at the tips.
        for (int i = 0; i < 10; i++) set(x, gy - i, c);
        rect(x - 3, gy - 6, 3, 1, c); rect(x - 3, gy - 9, 1, 3, c);
        rect(x + 1, gy - 4, 3, 1, c); rect(x + 3, gy - 7, 1, 3, c);
        set(x, gy - 11, -1521424); set(x - 3, gy - 10, -1521424); set(x + 3, gy - 8, -1521424); // bloom
    }

    private void shadowUnder(int x, int gy, int w) {
        // A 30% black strip on row gy, one pixel wider than the footprint on each side.
        rectBlend(x - 1, gy, w + 2, 1, 0xFF000000, 0.3f);
    }

    // ---------- pixel helpers ----------

    private void fillAll(int c) {
        // Overwrites every pixel, removing any ground tags.
        for (int y = 0; y < N; y++) for (int x = 0; x < N; x++) set(x, y, c);
    }

    private void set(int x, int y, int c) {
        // Out-of-range coordinates are ignored, so shapes may lie partly off the canvas; the
        // colour is stored as given, alpha included.
        if (x < 0 || y < 0 || x >= N || y >= N) return;
        px[y * N + x] = c;
    }

    /** set() variant tagging the pixel as ground for the ground lookups. */
    private void markGround(int x, int y, int c) { set(x, y, (c & 0xFFFFFF) | 0xFE000000); }

    private void rect(int x, int y, int w, int h, int c) {
        // Fills w x h from (x, y) through set(), so clipping applies and zero or negative sizes
        // draw nothing.
        for (int j = 0; j < h; j++) for (int i = 0; i < w; i++) set(x + i, y + j, c);
    }

    private void rectBlend(int x, int y, int w, int h, int c, float a) {
        // Same area as rect(), but each pixel is blended at weight a.
        for (int j = 0; j < h; j++) for (int i = 0; i < w; i++) blend(x + i, y + j, c, a);
    }

    private void blend(int x, int y, int c, float a) {
        if (x < 0 || y < 0 || x >= N || y >= N) return;
        int old = px[y * N + x];
        // lerp() mixes all four channels at weight a.
        int mixed = lerp(old, c, a);
        // Only the colour channels change; the old alpha byte, and with it any ground tag, stays.
        px[y * N + x] = mixed & 0xFFFFFF | (old & 0xFF000000); // keep alpha tags intact
    }

    private int brick(int c, int x, int y) {
        // Mortar lies on every third row and on every fourth column, offset by two on alternating
        // courses: on rows 1..2 joints are where x % 4 == 0, on rows 4..5 where x % 4 == 2. Mortar
        // is darkened 22%, then every pixel gets light noise.
        boolean mortar = y % 3 == 0 || (x + (y / 3 % 2) * 2) % 4 == 0;
        return noiseShade(mortar ? darken(c, 0.22f) : c, x, y, 0.06f);
    }

    /**
     * Mixes x and y with multiplies and xor-shifts into a well-spread int. It depends only on the
     * coordinates, so a pixel's noise is the same in every image and takes nothing from rnd.
     */
    private static int hash(int x, int y) {
        int h = x * 374761393 + y * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        return h ^ (h >>> 16);
    }

    private int noiseShade(int c, int x, int y, float amt) {
        // The hash's low byte maps to n in [-amt, amt]; positive values lighten toward white,
        // negative ones darken toward black. With amt = 0.08, a byte of 0 gives 8% darker and 255
        // gives 8% lighter.
        float n = ((hash(x, y) & 0xff) / 255f - 0.5f) * 2f * amt;
        return n >= 0 ? lerp(c, 0xFFFFFFFF, n) : lerp(c, 0xFF000000, -n);
    }

    private int dither(int c, int x, int y) {
        // Checkerboard: pixels with odd x + y are darkened 1.5%, breaking up smooth sky bands.
        return ((x + y) & 1) == 0 ? c : lerp(c, 0xFF000000, 0.015f);
    }

    static int lerp(int a, int b, float t) {
        // t is clamped to [0, 1]; each channel, alpha included, is interpolated and rounded, so
        // halfway between opaque black and white every channel is round(127.5) = 128, giving
        // 0xFF808080.
        t = Math.max(0, Math.min(1, t));
        int aa = a >>> 24, ar = (a >> 16) & 0xff, ag = (a >> 8) & 0xff, ab = a & 0xff;
        int ba = b >>> 24, br = (b >> 16) & 0xff, bg = (b >> 8) & 0xff, bb = b & 0xff;
        return (Math.round(aa + (ba - aa) * t) << 24)
                | (Math.round(ar + (br - ar) * t) << 16)
                | (Math.round(ag + (bg - ag) * t) << 8)
                | Math.round(ab + (bb - ab) * t);
    }

    /**
     * With opaque inputs, as every palette colour here is, the result stays opaque.
     */
    static int darken(int c, float f) { return lerp(c, 0xFF000000, f) | (c & 0xFF000000); }

    /**
     * Nearest-neighbour 2x enlargement: output (x, y) copies px[(y / 2) * 64 + x / 2], so each
     * working pixel becomes a 2x2 block, and alpha is forced to 0xFF, dropping the ground tag.
     */
    private int[] upscale() {
        int s = 2;
        int[] out = new int[OUT * OUT];
        for (int y = 0; y < OUT; y++)
            for (int x = 0; x < OUT; x++)
                out[y * OUT + x] = 0xFF000000 | (px[(y / s) * N + x / s] & 0xFFFFFF);
        return out;
    }
}
