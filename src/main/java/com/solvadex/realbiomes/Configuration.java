/*
 * Reads config.yml into per-set tables: global switches and delays first, then base, biome, time,
 * armor, hand, weather, nearby-block and roof values for each consecutive SetN section.
 * List-valued settings go into ArrayLists appended in set order, and scalar ones go into arrays at
 * the same index k, so entry k of every table belongs to Set(k+1). The constructor runs
 * initialize, so the tables are filled once the object exists. Check and PlayerListener then read
 * these package-private fields directly.
 */
package com.solvadex.realbiomes;

import java.util.ArrayList;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Set data read from config.yml. Per-set arrays and lists both hold Set1 at index 0.
 */
public class Configuration {

    /**
     * Enable turns the whole effect on, Debug adds log lines, and CreativeDamage makes
     * PlayerListener affect players in every game mode rather than survival only.
     */
    boolean enable, debug, creative;
    //Base
    double[] basedamage,  basestamina;

    //Biomes
    ArrayList<String[]> biomes = new ArrayList<String[]>();
    //Items
    ArrayList<Integer[]> helms = new ArrayList<Integer[]>();
    /**
     * Check reads entry i of the damage and hunger lists for the id found at entry i, so a slot's
     * three lists must line up position by position in config.yml.
     */
    ArrayList<Double[]> helmsdamage = new ArrayList<Double[]>();
    ArrayList<Double[]> helmstamina = new ArrayList<Double[]>();
    ArrayList<Integer[]> chests = new ArrayList<Integer[]>();
    ArrayList<Double[]> chestsdamage = new ArrayList<Double[]>();
    ArrayList<Double[]> cheststamina = new ArrayList<Double[]>();
    ArrayList<Integer[]> pants = new ArrayList<Integer[]>();
    ArrayList<Double[]> pantsdamage = new ArrayList<Double[]>();
    ArrayList<Double[]> pantstamina = new ArrayList<Double[]>();
    ArrayList<Integer[]> boots = new ArrayList<Integer[]>();
    ArrayList<Double[]> bootsdamage = new ArrayList<Double[]>();
    ArrayList<Double[]> bootstamina = new ArrayList<Double[]>();
    //Weather
    double[] sundamage, sunstamina, raindamage, rainstamina, stormdamage, stormstamina;
    //Near
    ArrayList<Integer[]> near = new ArrayList<Integer[]>();
    ArrayList<Double[]> neardamage = new ArrayList<Double[]>();
    ArrayList<Double[]> nearstamina = new ArrayList<Double[]>();
    //Hands
    ArrayList<Integer[]> hands = new ArrayList<Integer[]>();
    ArrayList<Double[]> handsdamage = new ArrayList<Double[]>();
    ArrayList<Double[]> handstamina = new ArrayList<Double[]>();
    /**
     * Radius per set for Check.near, which scans 2 * radius blocks along each axis around the
     * player.
     */
    Integer[] nearradius;
    //Intervals
    ArrayList<Integer[][]> time = new ArrayList<Integer[][]>();

    //Roof
    int[] roof;
    /**
     * Applied only when Check.roof finds a non-air block within roof[k] blocks above the player.
     */
    double[] roofdamage, roofstamina;
    //Other
    int StartDelay;
    /**
     * Both delays are in seconds. PlayerListener multiplies them by 20 to schedule in server
     * ticks: StartDelay before the first run and Delay between runs.
     */
    int Delay;

    public Configuration(RealBiomes plugin) {
        initialize(plugin);
    }

    public void initialize(RealBiomes plugin) {
        FileConfiguration conf = plugin.getConfig();
        enable = conf.getBoolean("Enable");
        debug = conf.getBoolean("Debug");
        creative = conf.getBoolean("CreativeDamage");
        StartDelay = conf.getInt("StartDelay");
        Delay = conf.getInt("Delay");
        // These empty sample arrays only fix toArray's element type, so each list gets an array of
        // its own. Values in the YAML must match that type: a Damage or Hunger value written as a
        // bare integer loads as Integer, and storing it into a Double[] throws ArrayStoreException.
        Integer[] ints = {};
        Double[] doubs = {};
        String[] strs = {};
        //Get length of config
        int n;
        // Counts up from Set1 until a SetN key is missing, so sets must be numbered without gaps;
        // any set after a gap is never read.
        int i = 1;
        String s = "Set" + i;

        while (conf.isSet(s)) {
            i++;
            s = "Set" + i;
        }
        // n is one more than the number of sets: with Set1 and Set2 present, the loop stops at i =
        // 3 and n = 3. The arrays below get n slots, and slot n - 1 is never filled.
        n = i;

        //Init arrays
        basedamage = new double[n];
        basestamina = new double[n];
        nearradius = new Integer[n];
        roof = new int[n];
        roofdamage = new double[n];
        roofstamina = new double[n];
        sundamage = new double[n];
        sunstamina = new double[n];
        raindamage = new double[n];
        rainstamina = new double[n];
        stormdamage = new double[n];
        stormstamina = new double[n];

        // k runs from 0 to n - 2, loading Set1 through Set(n-1). With no sets at all, n is 1 and
        // nothing is loaded.
        for (int k = 0; k < n - 1; k++) {
            s = "Set".concat(Integer.toString(k + 1));
            if (debug) {
                RealBiomes.log.log(Level.INFO, "Real Biomes] loading ".concat(s));
            }
            //Base
            basedamage[k] = conf.getDouble(s.concat(".Base.Damage"));
            basestamina[k] = conf.getDouble(s.concat(".Base.Hunger"));

            //Biomes
            biomes.add(conf.getList(s.concat(".Biomes")).toArray(strs));
            // Time is a flat list read in pairs of start and end ticks. For example, [0, 6000,
            // 18000, 24000] gives m = 2 and the intervals [0,6000] and [18000,24000]. An odd
            // trailing value is dropped by the integer division.
            Integer[] t = conf.getList(s.concat(".Time")).toArray(ints);
            //Intervals
            int m = t.length / 2;
            if(debug) {
                RealBiomes.log.log(Level.INFO,"[RealBiomes] There are "+m+" time intervals");
            }
            Integer[][] tt = new Integer[m][2];
            // Reuses i, which is free once n has been fixed. t[i+i] and t[i+i+1] are the start and
            // end of the i-th pair.
            for(i=0;i<m;i++) {
                tt[i][0] = t[i+i];
                tt[i][1] = t[i+i+1];
            }
            // One Integer[m][2] table per set, read by Check.time with the same index k.
            time.add(tt);
            //Items
            //Helm
            helms.add(conf.getList(s.concat(".Armor.Helm.Ids")).toArray(ints));
            helmsdamage.add(conf.getList(s.concat(".Armor.Helm.Damage")).toArray(doubs));
            helmstamina.add(conf.getList(s.concat(".Armor.Helm.Hunger")).toArray(doubs));
            //Chest
            chests.add(conf.getList(s.concat(".Armor.Chest.Ids")).toArray(ints));
            chestsdamage.add(conf.getList(s.concat(".Armor.Chest.Damage")).toArray(doubs));
            cheststamina.add(conf.getList(s.concat(".Armor.Chest.Hunger")).toArray(doubs));
            //Pants
            pants.add(conf.getList(s.concat(".Armor.Pants.Ids")).toArray(ints));
            pantsdamage.add(conf.getList(s.concat(".Armor.Pants.Damage")).toArray(doubs));
            pantstamina.add(conf.getList(s.concat(".Armor.Pants.Hunger")).toArray(doubs));
            //Boots
            boots.add(conf.getList(s.concat(".Armor.Boots.Ids")).toArray(ints));
            bootsdamage.add(conf.getList(s.concat(".Armor.Boots.Damage")).toArray(doubs));
            bootstamina.add(conf.getList(s.concat(".Armor.Boots.Hunger")).toArray(doubs));
            //Hands
            hands.add(conf.getList(s.concat(".Hands.Ids")).toArray(ints));
            handsdamage.add(conf.getList(s.concat(".Hands.Damage")).toArray(doubs));
            handstamina.add(conf.getList(s.concat(".Hands.Hunger")).toArray(doubs));
            //Weather
            //Sun
            sundamage[k] = conf.getDouble(s.concat(".Weather.Sun.Damage"));
            sunstamina[k] = conf.getDouble(s.concat(".Weather.Sun.Hunger"));
            //Rain
            raindamage[k] = conf.getDouble(s.concat(".Weather.Rain.Damage"));
            rainstamina[k] = conf.getDouble(s.concat(".Weather.Rain.Hunger"));
            //Storm
            stormdamage[k] = conf.getDouble(s.concat(".Weather.Storm.Damage"));
            stormstamina[k] = conf.getDouble(s.concat(".Weather.Storm.Hunger"));
            //Near
            near.add(conf.getList(s.concat(".Near.Ids")).toArray(ints));
            neardamage.add(conf.getList(s.concat(".Near.Damage")).toArray(doubs));
            nearstamina.add(conf.getList(s.concat(".Near.Hunger")).toArray(doubs));
            nearradius[k] = conf.getInt(s.concat(".Near.Radius"));
            //Roof
            roof[k] = conf.getInt(s.concat(".Roof.Height"));
            roofdamage[k] = conf.getDouble(s.concat(".Roof.Damage"));
            roofstamina[k] = conf.getDouble(s.concat(".Roof.Hunger"));
        }
        if (debug) {
            RealBiomes.log.log(Level.INFO, "[RealBiomes] Config loaded! There are " + (n - 1) + " sets");
        }
    }
}
