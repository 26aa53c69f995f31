/*
 * Holds a flat table of named integers: scalar fields with small values from 0 to 74, and int
 * arrays whose entries are large values in strictly increasing order. Nothing here computes
 * anything. Each member is a public static field set by its initializer when the class is first
 * initialized, and other code reads it by name through the class. None of the fields is final, so
 * each read gets the current value, and code that assigns one changes what every later reader in
 * the same class loader sees. Many scalars share a value and many array entries recur across
 * arrays, so a number alone does not identify a field.
 */
package app.resources;

/**
 * The class is abstract but declares no abstract methods. It cannot be created with new but can
 * still be extended. Its members are all static, so they are reached as ResourceIds.idA, and a
 * subclass adds no per-instance state. Static initializers run in declaration order, so every
 * scalar is set before the first array is built, though no initializer here reads another field.
 */
public abstract class ResourceIds {
    /**
     * These fields are not final, so they are not compile-time constants. The compiler does not
     * inline them into other classes, each read sees the value current at that moment, and none of
     * them can be a case label in a switch statement. The plain capital names idA through idR hold
     * the unbroken run 10 to 27: idA is 10, idH is 17 and idR is 27.
     */
    public static int idA = 10;
    public static int idA0 = 13;
    public static int idA1 = 40;
    public static int idA2 = 6;
    /**
     * Zero recurs often in the scalar table: idA3, idC5, idE1, idI4, idI7, idK1 and many more all
     * hold 0. Code that maps a value back to a field name cannot tell these apart and has to key
     * on the name.
     */
    public static int idA3 = 0;
    public static int idA4 = 5;
    public static int idA5 = 9;
    public static int idA6 = 14;
    /**
     * idA7 through idG7 hold 68 to 74, the largest scalar values. idI7, idJ7 and idK7 start again
     * at 0, 1 and 2. A suffix therefore does not fix a range, and each field has to be read for
     * its own value.
     */
    public static int idA7 = 68;
    public static int idB = 11;
    public static int idB0 = 14;
    public static int idB1 = 41;
    public static int idB2 = 7;
    public static int idB3 = 1;
    public static int idB4 = 6;
    public static int idB6 = 15;
    public static int idB7 = 69;
    public static int idC = 12;
    public static int idC0 = 15;
    public static int idC2 = 8;
    public static int idC3 = 2;
    public static int idC4 = 7;
    public static int idC5 = 0;
    public static int idC6 = 16;
    public static int idC7 = 70;
    public static int idD = 13;
    public static int idD0 = 16;
    public static int idD2 = 9;
    public static int idD3 = 3;
    public static int idD4 = 8;
    public static int idD5 = 1;
    public static int idD6 = 17;
    public static int idD7 = 71;
    public static int idE = 14;
    public static int idE0 = 17;
    public static int idE1 = 0;
    public static int idE2 = 10;
    public static int idE3 = 4;
    public static int idE4 = 9;
    public static int idE5 = 2;
    public static int idE6 = 18;
    public static int idE7 = 72;
    public static int idF = 15;
    public static int idF0 = 18;
    public static int idF1 = 1;
    public static int idF2 = 11;
    public static int idF3 = 6;
    public static int idF4 = 10;
    public static int idF5 = 3;
    public static int idF6 = 19;
    public static int idF7 = 73;
    public static int idG = 16;
    public static int idG0 = 19;
    public static int idG1 = 2;
    public static int idG2 = 12;
    public static int idG3 = 7;
    public static int idG4 = 11;
    public static int idG5 = 4;
    public static int idG6 = 20;
    public static int idG7 = 74;
    public static int idH = 17;
    public static int idH0 = 20;
    public static int idH1 = 3;
    public static int idH2 = 13;
    public static int idH3 = 8;
    public static int idH5 = 5;
    public static int idH6 = 21;
    public static int idI = 18;
    public static int idI0 = 21;
    public static int idI1 = 4;
    public static int idI2 = 14;
    public static int idI3 = 9;
    public static int idI4 = 0;
    public static int idI5 = 6;
    public static int idI6 = 22;
    public static int idI7 = 0;
    public static int idJ = 19;
    public static int idJ0 = 22;
    public static int idJ2 = 15;
    public static int idJ3 = 10;
    public static int idJ4 = 1;
    public static int idJ5 = 9;
    public static int idJ6 = 23;
    public static int idJ7 = 1;
    public static int idK = 20;
    /**
     * idK0 is 24 although idJ0 is 22, so suffix-0 values do not step by one from field to field.
     * Deriving idK0 as idJ0 plus 1 would give 23, not the stored 24.
     */
    public static int idK0 = 24;
    public static int idK1 = 0;
    public static int idK2 = 16;
    public static int idK4 = 2;
    public static int idK5 = 10;
    public static int idK6 = 24;
    public static int idK7 = 2;
    public static int idL = 21;
    public static int idL1 = 1;
    public static int idL2 = 17;
    public static int idL4 = 3;
    public static int idL6 = 25;
    public static int idM = 22;
    /**
     * idM0 and idO0 both hold 0, after which suffix-0 values rise again and reach 12 at idZ0. The
     * same number therefore turns up under two suffix-0 names: idA0 and idf0 both hold 13.
     */
    public static int idM0 = 0;
    public static int idM2 = 18;
    public static int idM3 = 0;
    public static int idM4 = 4;
    public static int idM5 = 2;
    public static int idM6 = 26;
    public static int idN = 23;
    public static int idN1 = 0;
    public static int idN2 = 19;
    public static int idN3 = 1;
    public static int idN4 = 5;
    public static int idN5 = 3;
    public static int idN6 = 27;
    public static int idO = 24;
    public static int idO0 = 0;
    public static int idO1 = 1;
    public static int idO2 = 21;
    public static int idO3 = 2;
    public static int idO4 = 6;
    public static int idO5 = 4;
    public static int idO6 = 28;
    public static int idP = 25;
    public static int idP0 = 1;
    public static int idP1 = 2;
    public static int idP2 = 22;
    public static int idP3 = 3;
    public static int idP4 = 7;
    public static int idP5 = 5;
    public static int idP6 = 29;
    public static int idQ = 26;
    public static int idQ0 = 3;
    public static int idQ2 = 23;
    public static int idQ4 = 8;
    public static int idQ5 = 6;
    public static int idQ6 = 30;
    public static int idR = 27;
    public static int idR0 = 4;
    public static int idR3 = 0;
    public static int idR4 = 9;
    public static int idR6 = 31;
    public static int idS0 = 5;
    public static int idS2 = 0;
    public static int idS3 = 1;
    public static int idS4 = 10;
    public static int idS6 = 32;
    /**
     * idT through idZ hold 1 to 7. The plain capital names thus form two separate runs, 10 to 27
     * and 1 to 7, and a plain capital value of 5 belongs to idX while 15 belongs to idF.
     */
    public static int idT = 1;
    public static int idT0 = 6;
    public static int idT2 = 1;
    public static int idT4 = 11;
    public static int idT6 = 33;
    public static int idU = 2;
    public static int idU0 = 7;
    public static int idU2 = 2;
    public static int idU3 = 0;
    public static int idU4 = 12;
    public static int idU5 = 0;
    public static int idU6 = 34;
    public static int idV = 3;
    public static int idV0 = 8;
    public static int idV1 = 0;
    public static int idV2 = 3;
    public static int idV3 = 1;
    public static int idV4 = 13;
    public static int idV5 = 1;
    public static int idV6 = 35;
    public static int idW = 4;
    public static int idW0 = 9;
    public static int idW1 = 1;
    public static int idW2 = 4;
    public static int idW4 = 14;
    public static int idW5 = 2;
    public static int idW6 = 36;
    public static int idX = 5;
    public static int idX0 = 10;
    public static int idX2 = 5;
    public static int idX3 = 0;
    public static int idX4 = 15;
    public static int idX5 = 3;
    public static int idX6 = 37;
    public static int idY = 6;
    public static int idY0 = 11;
    public static int idY3 = 1;
    public static int idY4 = 16;
    public static int idY5 = 4;
    public static int idY6 = 38;
    public static int idZ = 7;
    public static int idZ0 = 12;
    public static int idZ1 = 0;
    public static int idZ2 = 0;
    public static int idZ4 = 17;
    public static int idZ5 = 5;
    public static int idZ6 = 39;
    /**
     * Lowercase names begin here. Their suffix-7 fields rise from 40 at ida7 through 41 at idb7 up
     * to 67 at idz7, just below the 68 held by idA7.
     */
    public static int ida0 = 8;
    public static int ida1 = 13;
    public static int ida3 = 2;
    public static int ida5 = 18;
    public static int ida6 = 6;
    public static int ida7 = 40;
    /**
     * idb holds 0, and the plain lowercase names count up from it to 8 at idj. They restart at 0
     * with idm and again with idq, reaching 9 at idz. So 0, 1 and 2 each belong to three plain
     * lowercase names.
     */
    public static int idb = 0;
    public static int idb0 = 9;
    public static int idb1 = 14;
    public static int idb3 = 4;
    public static int idb4 = 0;
    public static int idb5 = 19;
    public static int idb6 = 7;
    public static int idb7 = 41;
    public static int idc = 1;
    public static int idc0 = 10;
    public static int idc1 = 15;
    public static int idc3 = 7;
    public static int idc4 = 1;
    public static int idc5 = 20;
    public static int idc6 = 8;
    public static int idc7 = 42;
    public static int idd = 2;
    public static int idd0 = 11;
    public static int idd1 = 16;
    public static int idd2 = 0;
    public static int idd4 = 2;
    public static int idd5 = 21;
    public static int idd6 = 9;
    public static int idd7 = 43;
    public static int ide = 3;
    public static int ide0 = 12;
    public static int ide1 = 17;
    public static int ide2 = 1;
    public static int ide3 = 1;
    public static int ide4 = 3;
    public static int ide5 = 22;
    public static int ide7 = 44;
    public static int idf = 4;
    public static int idf0 = 13;
    public static int idf1 = 18;
    public static int idf2 = 2;
    public static int idf3 = 2;
    public static int idf4 = 4;
    public static int idf5 = 23;
    public static int idf6 = 0;
    public static int idf7 = 45;
    public static int idg = 5;
    public static int idg0 = 14;
    public static int idg1 = 19;
    public static int idg3 = 3;
    public static int idg7 = 46;
    public static int idh = 6;
    public static int idh0 = 15;
    public static int idh1 = 20;
    public static int idh3 = 4;
    /**
     * Lowercase suffix-4 values restart at 0 five times: at idb4, idh4, idl4, idp4 and idv4. Among
     * those fields 0, 1 and 2 each occur five times, for example idc4, idi4, idm4, idq4 and idw4
     * all hold 1.
     */
    public static int idh4 = 0;
    public static int idh7 = 47;
    public static int idi = 7;
    public static int idi1 = 21;
    public static int idi3 = 5;
    public static int idi4 = 1;
    public static int idi7 = 48;
    public static int idj = 8;
    public static int idj1 = 22;
    public static int idj3 = 7;
    public static int idj4 = 2;
    public static int idj5 = 0;
    public static int idj7 = 49;
    public static int idk0 = 0;
    public static int idk1 = 23;
    public static int idk3 = 8;
    public static int idk6 = 0;
    public static int idk7 = 50;
    public static int idl0 = 2;
    public static int idl1 = 24;
    public static int idl3 = 9;
    public static int idl4 = 0;
    public static int idl7 = 51;
    public static int idm = 0;
    public static int idm1 = 25;
    public static int idm2 = 0;
    public static int idm3 = 10;
    public static int idm4 = 1;
    public static int idm6 = 0;
    public static int idm7 = 52;
    public static int idn = 1;
    public static int idn0 = 0;
    public static int idn1 = 26;
    public static int idn2 = 1;
    public static int idn4 = 2;
    public static int idn5 = 0;
    public static int idn6 = 1;
    public static int idn7 = 53;
    public static int ido = 2;
    public static int ido0 = 1;
    public static int ido1 = 27;
    public static int ido2 = 2;
    public static int ido3 = 0;
    public static int ido6 = 2;
    public static int ido7 = 54;
    public static int idp0 = 2;
    public static int idp1 = 28;
    public static int idp2 = 3;
    public static int idp3 = 1;
    public static int idp4 = 0;
    public static int idp6 = 3;
    public static int idp7 = 55;
    public static int idq = 0;
    public static int idq0 = 3;
    public static int idq1 = 29;
    public static int idq2 = 4;
    public static int idq3 = 2;
    public static int idq4 = 1;
    public static int idq6 = 4;
    public static int idq7 = 56;
    public static int idr = 1;
    public static int idr0 = 4;
    public static int idr1 = 30;
    public static int idr2 = 5;
    public static int idr3 = 3;
    public static int idr4 = 2;
    public static int idr5 = 0;
    public static int idr6 = 5;
    public static int idr7 = 57;
    public static int ids = 2;
    public static int ids0 = 5;
    public static int ids1 = 31;
    public static int ids2 = 6;
    public static int ids3 = 4;
    public static int ids4 = 3;
    public static int ids5 = 1;
    public static int ids6 = 6;
    public static int ids7 = 58;
    public static int idt = 3;
    public static int idt0 = 6;
    public static int idt1 = 32;
    public static int idt3 = 5;
    public static int idt4 = 4;
    public static int idt5 = 2;
    public static int idt6 = 7;
    public static int idt7 = 59;
    public static int idu = 4;
    public static int idu0 = 7;
    public static int idu1 = 33;
    public static int idu2 = 0;
    public static int idu3 = 6;
    public static int idu5 = 3;
    public static int idu6 = 8;
    public static int idu7 = 60;
    public static int idv = 5;
    public static int idv0 = 8;
    public static int idv1 = 34;
    public static int idv2 = 1;
    public static int idv3 = 7;
    public static int idv4 = 0;
    public static int idv5 = 4;
    public static int idv6 = 9;
    public static int idv7 = 61;
    public static int idw = 6;
    public static int idw0 = 9;
    public static int idw1 = 35;
    public static int idw2 = 2;
    public static int idw3 = 8;
    public static int idw4 = 1;
    public static int idw5 = 5;
    public static int idw6 = 10;
    public static int idw7 = 62;
    public static int idx = 7;
    public static int idx0 = 10;
    public static int idx1 = 36;
    public static int idx2 = 3;
    public static int idx3 = 9;
    public static int idx4 = 2;
    public static int idx5 = 6;
    public static int idx6 = 11;
    /**
     * idx7 is 65 while idw7 is 62, a step of three. The lowercase suffix-7 values keep increasing
     * but are not consecutive, so no field's value can be computed from its neighbour.
     */
    public static int idx7 = 65;
    public static int idy = 8;
    public static int idy0 = 11;
    public static int idy1 = 37;
    public static int idy2 = 4;
    public static int idy4 = 3;
    public static int idy5 = 7;
    public static int idy6 = 12;
    public static int idy7 = 66;
    public static int idz = 9;
    public static int idz0 = 12;
    /**
     * idz1 is 39 after idy1 at 37, another step of two. The number 39 is also held by idZ6, so two
     * unrelated names share it.
     */
    public static int idz1 = 39;
    public static int idz2 = 5;
    public static int idz4 = 4;
    public static int idz5 = 8;
    public static int idz6 = 13;
    public static int idz7 = 67;


    /**
     * Each array is a plain int[] field, so both the reference and the elements can change. A
     * write such as styleableA[0] = x alters the table for every reader, and assigning a new array
     * to the field replaces it for later reads. Every array lists its entries in strictly
     * increasing order with no repeats inside one array, which Arrays.binarySearch requires; an
     * entry added out of order would make such a search give wrong results. Where an array mixes
     * entries near 16.8 million with entries above 2.13 billion, the smaller ones come first, as
     * here: three smaller entries, then six larger.
     */
    public static int[] styleableA = {
            16842964,
            16843919,
            16844096,
            2130969095,
            2130969124,
            2130969447,
            2130969448,
            2130969449,
            2130969908
    };
    /**
     * Four entries in two adjacent pairs: 2130969899 and 2130969900, then 2130969904 and
     * 2130969905. Valid indices are 0 to 3; reading index 4 throws ArrayIndexOutOfBoundsException.
     */
    public static int[] styleableK = {
            2130969899,
            2130969900,
            2130969904,
            2130969905
    };
    /**
     * Three consecutive values, so entry i equals 2130969443 plus i; index 2 gives 2130969445.
     * That relation holds here but not in most arrays, so it cannot be assumed generally.
     */
    public static int[] styleableL = {
            2130969443,
            2130969444,
            2130969445
    };
    /**
     * 28 entries, all above 2.13 billion, at indices 0 to 27. The largest, 2130970181, leaves
     * 16,513,466 of headroom below Integer.MAX_VALUE (2147483647), so adding a larger offset to an
     * entry overflows to a negative int.
     */
    public static int[] styleableP = {
            2130968651,
            2130968670,
            2130968681,
            2130968682,
            2130968683,
            2130968684,
            2130968685,
            2130968686,
            2130968688,
            2130968689,
            2130968690,
            2130968691,
            2130968692,
            2130968693,
            2130968694,
            2130968695,
            2130968696,
            2130968697,
            2130968698,
            2130969278,
            2130969279,
            2130969371,
            2130969563,
            2130969567,
            2130969666,
            2130969668,
            2130970180,
            2130970181
    };
    /**
     * One smaller entry, 16843065, comes before fifteen larger ones, for 16 in all. 2130970117
     * also appears in styleableR5, and 2130969311 in styleableI2. Each array holds its own copy,
     * so changing one leaves the other as it was.
     */
    public static int[] styleableS = {
            16843065,
            2130969261,
            2130969308,
            2130969311,
            2130969316,
            2130969593,
            2130969840,
            2130969842,
            2130970117,
            2130970120,
            2130970137,
            2130970208,
            2130970214,
            2130970216,
            2130970217,
            2130970218
    };
    /**
     * 17 entries. The second, 2130968679, is shared by many arrays, among them M0, S1, X1, A2, J2,
     * T2, D3, K4, H4, O5, P5, L5b, T5 and L7. Editing it here does not carry over to those arrays.
     */
    public static int[] styleableI0 = {
            2130968623,
            2130968679,
            2130969095,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969162,
            2130969163,
            2130969164,
            2130969265,
            2130969573,
            2130969658,
            2130969683,
            2130969685,
            2130969686,
            2130969763
    };
    /**
     * Five entries ending in the pair 2130969816 and 2130969827. The same pair recurs, adjacent
     * and in that order, in arrays such as M0, N0, X1, T2, T3 and L6.
     */
    public static int[] styleableJ0 = {
            16843072,
            2130968944,
            2130969330,
            2130969816,
            2130969827
    };
    /**
     * 25 entries: three smaller, then 22 larger. Its first five entries are identical to the first
     * five of styleableL5b, but the sixth differs (2130968708 here, 2130969005 there).
     * Arrays.equals on the two is therefore false, and neither can stand in for the other.
     */
    public static int[] styleableM0 = {
            16843039,
            16843040,
            16843840,
            2130968679,
            2130968707,
            2130968708,
            2130968709,
            2130968710,
            2130968711,
            2130968712,
            2130968714,
            2130968715,
            2130968716,
            2130968717,
            2130969238,
            2130969501,
            2130969502,
            2130969503,
            2130969683,
            2130969685,
            2130969686,
            2130969690,
            2130969816,
            2130969827,
            2130969839
    };
    /**
     * Eleven consecutive values from 2130968778 to 2130968788, so entry i is 2130968778 plus i.
     * For i = 10 that gives 2130968788, the last entry.
     */
    public static int[] styleableL0 = {
            2130968778,
            2130968779,
            2130968780,
            2130968781,
            2130968782,
            2130968783,
            2130968784,
            2130968785,
            2130968786,
            2130968787,
            2130968788
    };
    /**
     * 42 entries, second only to styleableL6 in length. Seven smaller entries come first, so index
     * 7 holds 2130968798, the first of the larger kind.
     */
    public static int[] styleableN0 = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968798,
            2130968799,
            2130968803,
            2130968804,
            2130968807,
            2130968808,
            2130968809,
            2130968811,
            2130968812,
            2130968813,
            2130968814,
            2130968815,
            2130968816,
            2130968817,
            2130968822,
            2130968823,
            2130968824,
            2130968826,
            2130968841,
            2130968842,
            2130968843,
            2130968844,
            2130968845,
            2130968846,
            2130968847,
            2130969112,
            2130969262,
            2130969282,
            2130969287,
            2130969773,
            2130969816,
            2130969827,
            2130969845,
            2130970033,
            2130970048
    };
    public static int[] styleableC1 = {
            2130968797,
            2130968818,
            2130968819,
            2130968820,
            2130969811,
            2130969869,
            2130969870
    };
    public static int[] styleableD1 = {
            2130969307,
            2130969310,
            2130969312,
            2130969314,
            2130969315
    };
    public static int[] styleableJ1 = {
            2130968837,
            2130968840
    };
    public static int[] styleableM1 = {
            2130968838,
            2130969535,
            2130969812
    };
    /**
     * 33 entries, all of the larger kind. Indices 7 through 17 hold the consecutive run 2130969135
     * to 2130969145, so inside that stretch entry i is 2130969128 plus i.
     */
    public static int[] styleableQ1 = {
            2130968853,
            2130968854,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968988,
            2130969135,
            2130969136,
            2130969137,
            2130969138,
            2130969139,
            2130969140,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969157,
            2130969230,
            2130969566,
            2130969795,
            2130969797,
            2130969909,
            2130969920,
            2130969922,
            2130970085,
            2130970087,
            2130970088,
            2130970095,
            2130970096,
            2130970099,
            2130970103
    };
    public static int[] styleableR1 = {
            2130969381,
            2130969382
    };
    public static int[] styleableS1 = {
            2130968679,
            2130969683,
            2130969690
    };
    public static int[] styleableT1 = {
            2130968852,
            2130969095,
            2130969147,
            2130969148,
            2130969262,
            2130969845,
            2130969858
    };
    public static int[] styleableU1 = {
            2130968705,
            2130968706
    };
    public static int[] styleableX1 = {
            16842766,
            2130968679,
            2130968680,
            2130968726,
            2130969095,
            2130969112,
            2130969165,
            2130969166,
            2130969262,
            2130969280,
            2130969565,
            2130969730,
            2130969773,
            2130969816,
            2130969827,
            2130969845,
            2130970174
    };
    /**
     * A single entry, so only index 0 is valid. Its value, 2130968705, is also the first entry of
     * styleableU1, which adds 2130968706 after it.
     */
    public static int[] styleableY1 = {
            2130968705
    };
    public static int[] styleableA2 = {
            2130968679,
            2130969499,
            2130969501,
            2130969502,
            2130969503
    };
    public static int[] styleableB2 = {
            2130969275,
            2130969452
    };
    public static int[] styleableC2 = {
            16843017,
            16843264,
            2130969232
    };
    public static int[] styleableG2 = {
            2130969499,
            2130969501,
            2130969502,
            2130969503,
            2130969683,
            2130969685,
            2130969686,
            2130969688,
            2130969690
    };
    public static int[] styleableH2 = {
            2130969306,
            2130969313,
            2130970133,
            2130970135,
            2130970136
    };
    public static int[] styleableI2 = {
            2130968955,
            2130968956,
            2130968971,
            2130969311,
            2130969315
    };
    public static int[] styleableJ2 = {
            2130968672,
            2130968673,
            2130968674,
            2130968675,
            2130968679
    };
    public static int[] styleableK2 = {
            2130969504,
            2130969505,
            2130969506,
            2130969507,
            2130969508,
            2130969509
    };
    public static int[] styleableL2 = {
            16843296,
            16843916,
            2130969085,
            2130969864,
            2130969865,
            2130969866,
            2130969867
    };
    /**
     * 24 entries with seven smaller ones first. Indices 2 to 5 hold the run 16843191 to 16843194,
     * which is also the first four entries of styleableN3.
     */
    public static int[] styleableT2 = {
            16842964,
            16843014,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968679,
            2130968680,
            2130969011,
            2130969095,
            2130969281,
            2130969283,
            2130969285,
            2130969286,
            2130969288,
            2130969289,
            2130969676,
            2130969773,
            2130969816,
            2130969827,
            2130969911,
            2130969912,
            2130970101
    };
    /**
     * styleableR2 and styleableY2 share their first two entries, 16842766 and 16843027, and differ
     * from the third on. They also have different lengths, 6 and 8.
     */
    public static int[] styleableR2 = {
            16842766,
            16843027,
            2130968765,
            2130969318,
            2130969816,
            2130969827
    };
    public static int[] styleableY2 = {
            16842766,
            16843027,
            2130968796,
            2130969318,
            2130969811,
            2130969816,
            2130969827,
            2130969870
    };
    public static int[] styleableD3 = {
            16843277,
            2130968679,
            2130969041,
            2130969042,
            2130969043,
            2130969044,
            2130969664,
            2130969750,
            2130970230,
            2130970231,
            2130970232
    };
    public static int[] styleableN3 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969327,
            2130969341,
            2130969342,
            2130969349,
            2130969350,
            2130969357
    };
    public static int[] styleableY3 = {
            16843237,
            2130968773,
            2130968798,
            2130968800,
            2130968801,
            2130968802,
            2130968803,
            2130969773,
            2130969816,
            2130969827,
            2130969901,
            2130969911,
            2130969912
    };
    public static int[] styleableZ3 = {
            16843015,
            2130968757,
            2130968759,
            2130968761,
            2130968762,
            2130968768,
            2130968789,
            2130968805,
            2130969113,
            2130969120,
            2130970176
    };
    public static int[] styleableK3 = {
            2130969902,
            2130969903
    };
    public static int[] styleableL3 = {
            2130969059,
            2130969061,
            2130969062,
            2130969064,
            2130969373
    };
    /**
     * Both entries, 2130968768 and 2130970176, also appear in styleableZ3, and the second is the
     * only entry of styleableG6. The three are separate array objects, so a write to one reaches
     * neither of the others.
     */
    public static int[] styleableQ3 = {
            2130968768,
            2130970176
    };
    public static int[] styleableT3 = {
            2130969816,
            2130969827
    };
    public static int[] styleableW3 = {
            2130969039,
            2130969910
    };
    /**
     * Seven entries in two runs, 2130970058 to 2130970061 at indices 0 to 3 and 2130970122 to
     * 2130970124 at indices 4 to 6. Being sorted, it fits Arrays.binarySearch like the rest.
     */
    public static int[] styleableZ3b = {
            2130970058,
            2130970059,
            2130970060,
            2130970061,
            2130970122,
            2130970123,
            2130970124
    };
    public static int[] styleableA4 = {
            16843958,
            16844144,
            16844159,
            2130969228,
            2130969451
    };
    /**
     * Its last two entries, 16844159 and 2130969451, are also the third and fifth entries of
     * styleableA4. The same value sits at a different index in each array, so an index taken from
     * one array does not carry over to the other.
     */
    public static int[] styleableG4 = {
            16842804,
            16844159,
            2130969451
    };
    public static int[] styleableK4 = {
            2130968679,
            2130968839,
            2130969362
    };
    public static int[] styleableO4 = {
            2130969471,
            2130969473,
            2130969658,
            2130969921,
            2130970086
    };
    public static int[] styleableU4 = {
            16843093,
            16843097,
            16843173,
            2130969125,
            2130969126,
            2130969127,
            2130969128,
            2130969129,
            2130969132,
            2130969146,
            2130969500,
            2130969816
    };
    public static int[] styleableH4 = {
            2130968615,
            2130968679,
            2130969095,
            2130969276,
            2130969277,
            2130969284,
            2130969325,
            2130969326,
            2130969328,
            2130969331,
            2130969333,
            2130969334,
            2130969338,
            2130969339,
            2130969340,
            2130969354,
            2130969355,
            2130969356,
            2130969357,
            2130969366,
            2130969367,
            2130969370,
            2130969570,
            2130969572
    };
    public static int[] styleableG5 = {
            2130968851,
            2130968980,
            2130969124,
            2130969131,
            2130969133,
            2130969134,
            2130969254,
            2130969255,
            2130969336,
            2130969348,
            2130969574,
            2130969683,
            2130969688,
            2130969690,
            2130969798,
            2130969816,
            2130969827,
            2130969918
    };
    /**
     * 38 entries, with four smaller values first. 2130969340 through 2130969347 run consecutively
     * at indices 17 to 24, so index 20 holds 2130969343.
     */
    public static int[] styleableH5 = {
            16842931,
            16842964,
            16842973,
            16843039,
            2130968729,
            2130969061,
            2130969062,
            2130969083,
            2130969095,
            2130969109,
            2130969254,
            2130969326,
            2130969329,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969340,
            2130969341,
            2130969342,
            2130969343,
            2130969344,
            2130969345,
            2130969346,
            2130969347,
            2130969353,
            2130969355,
            2130969357,
            2130969359,
            2130969572,
            2130969816,
            2130969827,
            2130969896,
            2130969914,
            2130969915,
            2130969916,
            2130969917,
            2130970111
    };
    /**
     * A single entry, like styleableL5, styleableM5, styleableE6, styleableG6 and styleableJ6.
     * Length is 1, so only index 0 is valid and a loop over it runs once. 2130969535 is also the
     * middle entry of styleableM1.
     */
    public static int[] styleableI5 = {
            2130969535
    };
    public static int[] styleableK5 = {
            2130969594,
            2130970179
    };
    public static int[] styleableL5 = {
            2130969319
    };
    public static int[] styleableM5 = {
            2130968713
    };
    public static int[] styleableO5 = {
            16842804,
            16843039,
            16843087,
            16843088,
            2130968679,
            2130969046,
            2130969048,
            2130969095,
            2130969231,
            2130969263,
            2130969447,
            2130969448,
            2130969658,
            2130969911,
            2130969912,
            2130970030,
            2130970084
    };
    public static int[] styleableP5 = {
            16842804,
            16842970,
            16843039,
            16843087,
            16843088,
            16843296,
            16843364,
            2130968637,
            2130968638,
            2130968655,
            2130968668,
            2130968679,
            2130968841,
            2130968943,
            2130969047,
            2130969239,
            2130969254,
            2130969263,
            2130969290,
            2130969374,
            2130969740,
            2130969741,
            2130969804,
            2130969805,
            2130969806,
            2130969919,
            2130969931,
            2130970175,
            2130970189
    };
    public static int[] styleableQ5 = {
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969012,
            2130969013,
            2130969014,
            2130969015,
            2130969016
    };
    public static int[] styleableB5 = {
            2130968981,
            2130968982,
            2130968983,
            2130968984,
            2130968985,
            2130968986,
            2130968987,
            2130969816,
            2130969827,
            2130969911,
            2130969912
    };
    public static int[] styleableL5b = {
            16843039,
            16843040,
            16843840,
            2130968679,
            2130968707,
            2130969005,
            2130969816,
            2130969827
    };
    /**
     * 41 entries: six smaller values, then 35 larger. The larger part has several short
     * consecutive runs, such as 2130970125 to 2130970132 near the end, but not one long run, so
     * positions cannot be worked out from values.
     */
    public static int[] styleableR5 = {
            16842766,
            16842788,
            16842948,
            16843078,
            16843486,
            16843487,
            2130968790,
            2130969252,
            2130969253,
            2130969365,
            2130969368,
            2130969595,
            2130970055,
            2130970056,
            2130970057,
            2130970062,
            2130970063,
            2130970064,
            2130970068,
            2130970069,
            2130970070,
            2130970071,
            2130970072,
            2130970076,
            2130970077,
            2130970078,
            2130970079,
            2130970117,
            2130970118,
            2130970119,
            2130970121,
            2130970125,
            2130970126,
            2130970127,
            2130970128,
            2130970129,
            2130970130,
            2130970131,
            2130970132,
            2130970134,
            2130970136
    };
    public static int[] styleableS5 = {
            2130969873,
            2130969874,
            2130969875
    };
    public static int[] styleableT5 = {
            16843039,
            2130968613,
            2130968640,
            2130968676,
            2130968679,
            2130968680,
            2130969095,
            2130969561,
            2130969816,
            2130969827
    };
    public static int[] styleableE6 = {
            2130970219
    };
    public static int[] styleableG6 = {
            2130970176
    };
    public static int[] styleableH6 = {
            16842754,
            16842994,
            16843087
    };
    /**
     * 27 entries. Indices 0 to 21 hold the unbroken run 2130969939 to 2130969960, so there entry i
     * is 2130969939 plus i; index 21 gives 2130969960. After that the steps are no longer one
     * apart, and index 22 holds 2130969962.
     */
    public static int[] styleableI6 = {
            2130969939,
            2130969940,
            2130969941,
            2130969942,
            2130969943,
            2130969944,
            2130969945,
            2130969946,
            2130969947,
            2130969948,
            2130969949,
            2130969950,
            2130969951,
            2130969952,
            2130969953,
            2130969954,
            2130969955,
            2130969956,
            2130969957,
            2130969958,
            2130969959,
            2130969960,
            2130969962,
            2130969963,
            2130969965,
            2130969966,
            2130969967
    };
    public static int[] styleableJ6 = {
            2130970038
    };
    /**
     * The longest array at 75 entries, indices 0 to 74. Seven smaller values come first, so index
     * 7 holds 2130968737. That starts a run of eleven consecutive values ending at index 17 with
     * 2130968747.
     */
    public static int[] styleableL6 = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            16843095,
            16843098,
            2130968737,
            2130968738,
            2130968739,
            2130968740,
            2130968741,
            2130968742,
            2130968743,
            2130968744,
            2130968745,
            2130968746,
            2130968747,
            2130969017,
            2130969018,
            2130969019,
            2130969020,
            2130969021,
            2130969022,
            2130969026,
            2130969027,
            2130969101,
            2130969102,
            2130969103,
            2130969104,
            2130969105,
            2130969106,
            2130969107,
            2130969108,
            2130969114,
            2130969115,
            2130969116,
            2130969117,
            2130969118,
            2130969119,
            2130969121,
            2130969122,
            2130969130,
            2130969257,
            2130969258,
            2130969259,
            2130969260,
            2130969268,
            2130969269,
            2130969270,
            2130969271,
            2130969272,
            2130969694,
            2130969695,
            2130969696,
            2130969697,
            2130969698,
            2130969710,
            2130969711,
            2130969712,
            2130969725,
            2130969726,
            2130969727,
            2130969816,
            2130969827,
            2130969889,
            2130969890,
            2130969891,
            2130969892,
            2130969893,
            2130969894,
            2130969895,
            2130969928,
            2130969929,
            2130969930
    };
    /**
     * Three entries. 16842804 leads here, as it does in styleableN0, styleableG4, styleableO5,
     * styleableP5 and styleableL7, so the first entry of those arrays is the same number.
     */
    public static int[] styleableH7 = {
            16842804,
            2130969110,
            2130969111
    };
    /**
     * Nine entries, the last array. 16843071 also sits in styleableL6 and 16843072 in styleableJ0.
     * Subtracting any two entries in this table stays within int range: 2130970232 minus 16842754
     * is 2114127478, below Integer.MAX_VALUE, so comparison by subtraction does not overflow here.
     */
    public static int[] styleableL7 = {
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968679,
            2130969844
    };
}
