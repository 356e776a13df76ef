/*
 * Holds integer resource ids in nested classes, one class per resource kind: animations,
 * dimensions, view ids, layouts, raw files and styles. Every member is a public static final int,
 * so javac copies each value into any class that reads it, and a changed value reaches those
 * callers only after they are recompiled. The outer class and each nested class have private
 * constructors, so they serve only as namespaces for the constants. Anim, Layout, Raw and Style
 * name their members by ordinal word, and in each of them the ordinal order matches ascending
 * value order.
 */
package app.config;

// Resource ids; constants are named after their hex id value.
public final class Resources {
    /**
     * Private so the holder is never instantiated; callers read the static members of the nested
     * classes directly.
     */
    private Resources() {
    }

    /**
     * Members are declared alphabetically by suffix, yet values ascend First, Second, Third,
     * Fourth; Second and Third each sit 67 above the one before (2131099730, 2131099797,
     * 2131099864), while Fourth is only one above Third.
     */
    public static final class Anim {
        public static final int animFirst = 2131099730;
        public static final int animFourth = 2131099865;
        public static final int animSecond = 2131099797;
        public static final int animThird = 2131099864;

        private Anim() {
        }
    }

    /**
     * Every dimension value is 0x7f070000 (2131165184) plus the last three hex digits of its name,
     * so dimen7f070070 is 2131165184 + 0x70 (112) = 2131165296; keep a name and its value in step
     * when either changes. Declaration order is not value order, because the rows interleave
     * several ascending runs, so find an entry by name rather than by position.
     */
    public static final class Dimen {
        /**
         * Opens a group of four, one member from each run (0x8a, 0xbe, 0xf2, 0x13b); the next
         * group steps every run by one (0x8b, 0xbf, 0xf3, 0x13c).
         */
        public static final int dimen7f07008a = 2131165322;
        public static final int dimen7f0700be = 2131165374;
        public static final int dimen7f0700f2 = 2131165426;
        public static final int dimen7f07013b = 2131165499;
        public static final int dimen7f07008b = 2131165323;
        public static final int dimen7f0700bf = 2131165375;
        public static final int dimen7f0700f3 = 2131165427;
        public static final int dimen7f07013c = 2131165500;
        public static final int dimen7f07008c = 2131165324;
        public static final int dimen7f0700c0 = 2131165376;
        public static final int dimen7f0700f4 = 2131165428;
        /**
         * 0x13d (317) is the highest dimension here, 2131165184 + 317 = 2131165501; after this
         * group the fourth run ends and the groups shrink to three members.
         */
        public static final int dimen7f07013d = 2131165501;
        public static final int dimen7f07008d = 2131165325;
        public static final int dimen7f0700c1 = 2131165377;
        public static final int dimen7f0700f5 = 2131165429;
        public static final int dimen7f07008e = 2131165326;
        public static final int dimen7f0700c2 = 2131165378;
        public static final int dimen7f0700f6 = 2131165430;
        public static final int dimen7f07008f = 2131165327;
        public static final int dimen7f0700c3 = 2131165379;
        public static final int dimen7f0700f7 = 2131165431;
        public static final int dimen7f070090 = 2131165328;
        public static final int dimen7f0700c4 = 2131165380;
        public static final int dimen7f0700f8 = 2131165432;
        public static final int dimen7f070091 = 2131165329;
        public static final int dimen7f0700c5 = 2131165381;
        public static final int dimen7f0700f9 = 2131165433;
        public static final int dimen7f070092 = 2131165330;
        public static final int dimen7f0700c6 = 2131165382;
        public static final int dimen7f0700fa = 2131165434;
        public static final int dimen7f070093 = 2131165331;
        public static final int dimen7f0700c7 = 2131165383;
        public static final int dimen7f0700fb = 2131165435;
        public static final int dimen7f070094 = 2131165332;
        public static final int dimen7f0700c8 = 2131165384;
        public static final int dimen7f0700fc = 2131165436;
        public static final int dimen7f070095 = 2131165333;
        public static final int dimen7f0700c9 = 2131165385;
        public static final int dimen7f0700fd = 2131165437;
        public static final int dimen7f070096 = 2131165334;
        public static final int dimen7f0700ca = 2131165386;
        public static final int dimen7f0700fe = 2131165438;
        public static final int dimen7f070097 = 2131165335;
        public static final int dimen7f0700cb = 2131165387;
        public static final int dimen7f0700ff = 2131165439;
        public static final int dimen7f070098 = 2131165336;
        public static final int dimen7f0700cc = 2131165388;
        public static final int dimen7f070100 = 2131165440;
        public static final int dimen7f070099 = 2131165337;
        public static final int dimen7f0700cd = 2131165389;
        public static final int dimen7f070101 = 2131165441;
        public static final int dimen7f07009a = 2131165338;
        public static final int dimen7f0700ce = 2131165390;
        public static final int dimen7f070102 = 2131165442;
        public static final int dimen7f07009b = 2131165339;
        public static final int dimen7f0700cf = 2131165391;
        public static final int dimen7f070103 = 2131165443;
        public static final int dimen7f07009c = 2131165340;
        public static final int dimen7f0700d0 = 2131165392;
        public static final int dimen7f070104 = 2131165444;
        public static final int dimen7f07009d = 2131165341;
        public static final int dimen7f0700d1 = 2131165393;
        public static final int dimen7f070105 = 2131165445;
        public static final int dimen7f07009e = 2131165342;
        public static final int dimen7f0700d2 = 2131165394;
        public static final int dimen7f070106 = 2131165446;
        public static final int dimen7f07009f = 2131165343;
        public static final int dimen7f0700d3 = 2131165395;
        public static final int dimen7f070107 = 2131165447;
        public static final int dimen7f0700a0 = 2131165344;
        public static final int dimen7f0700d4 = 2131165396;
        /**
         * The third run jumps from 0x107 to 0x10e, then to 0x112 and 0x11f, so the values rise by
         * 7, 4 and 13 (2131165447 to 2131165454, 2131165458, 2131165471), and ids 0x108 to 0x10d,
         * 0x10f to 0x111 and 0x113 to 0x11e have no constant in this class.
         */
        public static final int dimen7f07010e = 2131165454;
        public static final int dimen7f0700a1 = 2131165345;
        public static final int dimen7f0700d5 = 2131165397;
        public static final int dimen7f070112 = 2131165458;
        public static final int dimen7f0700a2 = 2131165346;
        public static final int dimen7f0700d6 = 2131165398;
        public static final int dimen7f07011f = 2131165471;
        public static final int dimen7f0700a3 = 2131165347;
        public static final int dimen7f0700d7 = 2131165399;
        public static final int dimen7f070120 = 2131165472;
        /**
         * 0x70 is the lowest dimension id, 112 above the base; from here groups grow back to four,
         * and this new first run climbs to 0x89, meeting the 0x8a run that opens the class.
         */
        public static final int dimen7f070070 = 2131165296;
        public static final int dimen7f0700a4 = 2131165348;
        public static final int dimen7f0700d8 = 2131165400;
        public static final int dimen7f070121 = 2131165473;
        public static final int dimen7f070071 = 2131165297;
        public static final int dimen7f0700a5 = 2131165349;
        public static final int dimen7f0700d9 = 2131165401;
        public static final int dimen7f070122 = 2131165474;
        public static final int dimen7f070072 = 2131165298;
        public static final int dimen7f0700a6 = 2131165350;
        public static final int dimen7f0700da = 2131165402;
        public static final int dimen7f070123 = 2131165475;
        public static final int dimen7f070073 = 2131165299;
        public static final int dimen7f0700a7 = 2131165351;
        public static final int dimen7f0700db = 2131165403;
        public static final int dimen7f070124 = 2131165476;
        public static final int dimen7f070074 = 2131165300;
        public static final int dimen7f0700a8 = 2131165352;
        public static final int dimen7f0700dc = 2131165404;
        public static final int dimen7f070125 = 2131165477;
        public static final int dimen7f070075 = 2131165301;
        public static final int dimen7f0700a9 = 2131165353;
        public static final int dimen7f0700dd = 2131165405;
        public static final int dimen7f070126 = 2131165478;
        public static final int dimen7f070076 = 2131165302;
        public static final int dimen7f0700aa = 2131165354;
        public static final int dimen7f0700de = 2131165406;
        public static final int dimen7f070127 = 2131165479;
        public static final int dimen7f070077 = 2131165303;
        public static final int dimen7f0700ab = 2131165355;
        public static final int dimen7f0700df = 2131165407;
        public static final int dimen7f070128 = 2131165480;
        public static final int dimen7f070078 = 2131165304;
        public static final int dimen7f0700ac = 2131165356;
        public static final int dimen7f0700e0 = 2131165408;
        public static final int dimen7f070129 = 2131165481;
        public static final int dimen7f070079 = 2131165305;
        public static final int dimen7f0700ad = 2131165357;
        public static final int dimen7f0700e1 = 2131165409;
        public static final int dimen7f07012a = 2131165482;
        public static final int dimen7f07007a = 2131165306;
        public static final int dimen7f0700ae = 2131165358;
        public static final int dimen7f0700e2 = 2131165410;
        public static final int dimen7f07012b = 2131165483;
        public static final int dimen7f07007b = 2131165307;
        public static final int dimen7f0700af = 2131165359;
        public static final int dimen7f0700e3 = 2131165411;
        public static final int dimen7f07012c = 2131165484;
        public static final int dimen7f07007c = 2131165308;
        public static final int dimen7f0700b0 = 2131165360;
        public static final int dimen7f0700e4 = 2131165412;
        public static final int dimen7f07012d = 2131165485;
        public static final int dimen7f07007d = 2131165309;
        public static final int dimen7f0700b1 = 2131165361;
        public static final int dimen7f0700e5 = 2131165413;
        public static final int dimen7f07012e = 2131165486;
        public static final int dimen7f07007e = 2131165310;
        public static final int dimen7f0700b2 = 2131165362;
        public static final int dimen7f0700e6 = 2131165414;
        public static final int dimen7f07012f = 2131165487;
        public static final int dimen7f07007f = 2131165311;
        public static final int dimen7f0700b3 = 2131165363;
        public static final int dimen7f0700e7 = 2131165415;
        public static final int dimen7f070130 = 2131165488;
        public static final int dimen7f070080 = 2131165312;
        public static final int dimen7f0700b4 = 2131165364;
        public static final int dimen7f0700e8 = 2131165416;
        public static final int dimen7f070131 = 2131165489;
        public static final int dimen7f070081 = 2131165313;
        public static final int dimen7f0700b5 = 2131165365;
        public static final int dimen7f0700e9 = 2131165417;
        public static final int dimen7f070132 = 2131165490;
        public static final int dimen7f070082 = 2131165314;
        public static final int dimen7f0700b6 = 2131165366;
        public static final int dimen7f0700ea = 2131165418;
        public static final int dimen7f070133 = 2131165491;
        public static final int dimen7f070083 = 2131165315;
        public static final int dimen7f0700b7 = 2131165367;
        public static final int dimen7f0700eb = 2131165419;
        public static final int dimen7f070134 = 2131165492;
        public static final int dimen7f070084 = 2131165316;
        public static final int dimen7f0700b8 = 2131165368;
        public static final int dimen7f0700ec = 2131165420;
        public static final int dimen7f070135 = 2131165493;
        public static final int dimen7f070085 = 2131165317;
        public static final int dimen7f0700b9 = 2131165369;
        public static final int dimen7f0700ed = 2131165421;
        public static final int dimen7f070136 = 2131165494;
        public static final int dimen7f070086 = 2131165318;
        public static final int dimen7f0700ba = 2131165370;
        public static final int dimen7f0700ee = 2131165422;
        public static final int dimen7f070137 = 2131165495;
        public static final int dimen7f070087 = 2131165319;
        public static final int dimen7f0700bb = 2131165371;
        public static final int dimen7f0700ef = 2131165423;
        public static final int dimen7f070138 = 2131165496;
        public static final int dimen7f070088 = 2131165320;
        public static final int dimen7f0700bc = 2131165372;
        public static final int dimen7f0700f0 = 2131165424;
        public static final int dimen7f070139 = 2131165497;
        public static final int dimen7f070089 = 2131165321;
        public static final int dimen7f0700bd = 2131165373;
        public static final int dimen7f0700f1 = 2131165425;
        /**
         * Last row, closing the run that restarted at 0x11f; together with 0x13b to 0x13d above it
         * makes 0x11f to 0x13d unbroken, and 0x70 through 0x107 is unbroken too, 185 constants in
         * all.
         */
        public static final int dimen7f07013a = 2131165498;

        private Dimen() {
        }
    }

    /**
     * Every view id is 0x7f090000 (2131296256) plus the last three hex digits of its name, so
     * id7f09013e is 2131296256 + 318 = 2131296574. As in Dimen, rows interleave three or four
     * ascending runs, so look entries up by name, not by position.
     */
    public static final class Id {
        /**
         * Opens the run that starts at 0x13e, with 0x172 and 0x1d2 as its partners; each following
         * group adds one to every run.
         */
        public static final int id7f09013e = 2131296574;
        public static final int id7f090172 = 2131296626;
        public static final int id7f0901d2 = 2131296722;
        public static final int id7f09013f = 2131296575;
        public static final int id7f090173 = 2131296627;
        public static final int id7f0901d3 = 2131296723;
        public static final int id7f090140 = 2131296576;
        public static final int id7f090174 = 2131296628;
        public static final int id7f0901d4 = 2131296724;
        public static final int id7f090141 = 2131296577;
        public static final int id7f090175 = 2131296629;
        public static final int id7f0901d5 = 2131296725;
        public static final int id7f090142 = 2131296578;
        public static final int id7f090176 = 2131296630;
        public static final int id7f0901d6 = 2131296726;
        public static final int id7f090143 = 2131296579;
        public static final int id7f090177 = 2131296631;
        public static final int id7f0901d7 = 2131296727;
        public static final int id7f090144 = 2131296580;
        public static final int id7f090178 = 2131296632;
        public static final int id7f0901d8 = 2131296728;
        public static final int id7f090145 = 2131296581;
        public static final int id7f090179 = 2131296633;
        public static final int id7f0901d9 = 2131296729;
        public static final int id7f090146 = 2131296582;
        public static final int id7f09017a = 2131296634;
        public static final int id7f0901da = 2131296730;
        public static final int id7f090147 = 2131296583;
        public static final int id7f09017b = 2131296635;
        public static final int id7f0901db = 2131296731;
        public static final int id7f090148 = 2131296584;
        public static final int id7f09017c = 2131296636;
        public static final int id7f0901dc = 2131296732;
        public static final int id7f090149 = 2131296585;
        public static final int id7f09017d = 2131296637;
        public static final int id7f0901dd = 2131296733;
        public static final int id7f09014a = 2131296586;
        public static final int id7f09017e = 2131296638;
        public static final int id7f0901de = 2131296734;
        public static final int id7f09014b = 2131296587;
        public static final int id7f09017f = 2131296639;
        /**
         * The third run skips from 0x1de to 0x1e1, so 0x1df and 0x1e0 have no constant here and
         * the value rises by 3, from 2131296734 to 2131296737.
         */
        public static final int id7f0901e1 = 2131296737;
        public static final int id7f09014c = 2131296588;
        public static final int id7f090180 = 2131296640;
        public static final int id7f0901e2 = 2131296738;
        public static final int id7f09014d = 2131296589;
        public static final int id7f090181 = 2131296641;
        public static final int id7f0901e3 = 2131296739;
        public static final int id7f09014e = 2131296590;
        public static final int id7f090182 = 2131296642;
        public static final int id7f0901e4 = 2131296740;
        public static final int id7f09014f = 2131296591;
        public static final int id7f090183 = 2131296643;
        public static final int id7f0901e5 = 2131296741;
        public static final int id7f090150 = 2131296592;
        public static final int id7f090184 = 2131296644;
        public static final int id7f0901e6 = 2131296742;
        public static final int id7f090151 = 2131296593;
        public static final int id7f090185 = 2131296645;
        public static final int id7f0901e7 = 2131296743;
        public static final int id7f090152 = 2131296594;
        public static final int id7f090186 = 2131296646;
        public static final int id7f0901e8 = 2131296744;
        public static final int id7f090153 = 2131296595;
        public static final int id7f090187 = 2131296647;
        public static final int id7f0901e9 = 2131296745;
        public static final int id7f090154 = 2131296596;
        public static final int id7f090188 = 2131296648;
        public static final int id7f0901ea = 2131296746;
        public static final int id7f090155 = 2131296597;
        public static final int id7f090189 = 2131296649;
        public static final int id7f0901eb = 2131296747;
        public static final int id7f090156 = 2131296598;
        public static final int id7f09018a = 2131296650;
        public static final int id7f0901ec = 2131296748;
        public static final int id7f090157 = 2131296599;
        public static final int id7f09018b = 2131296651;
        /**
         * After 0x1ec the third run resumes at 0x206, a rise of 26 (2131296748 to 2131296774), and
         * from the next group on a further run joins at the front of each group.
         */
        public static final int id7f090206 = 2131296774;
        /**
         * 0x50 (80) is the smallest view id in this class: 2131296256 + 80 = 2131296336.
         */
        public static final int id7f090050 = 2131296336;
        public static final int id7f090158 = 2131296600;
        public static final int id7f09018c = 2131296652;
        public static final int id7f090207 = 2131296775;
        /**
         * The front run leaps from 0x50 to 0xa1, a gap of 81 ids (2131296336 to 2131296417), and
         * then climbs by one up to 0xb1.
         */
        public static final int id7f0900a1 = 2131296417;
        public static final int id7f090159 = 2131296601;
        public static final int id7f09018d = 2131296653;
        public static final int id7f090208 = 2131296776;
        public static final int id7f0900a2 = 2131296418;
        public static final int id7f09015a = 2131296602;
        public static final int id7f09018e = 2131296654;
        public static final int id7f090209 = 2131296777;
        public static final int id7f0900a3 = 2131296419;
        public static final int id7f09015b = 2131296603;
        public static final int id7f09018f = 2131296655;
        public static final int id7f09020a = 2131296778;
        public static final int id7f0900a4 = 2131296420;
        public static final int id7f09015c = 2131296604;
        public static final int id7f090190 = 2131296656;
        public static final int id7f09020b = 2131296779;
        public static final int id7f0900a5 = 2131296421;
        public static final int id7f09015d = 2131296605;
        public static final int id7f090191 = 2131296657;
        public static final int id7f09020c = 2131296780;
        public static final int id7f0900a6 = 2131296422;
        public static final int id7f09015e = 2131296606;
        public static final int id7f090192 = 2131296658;
        public static final int id7f09020d = 2131296781;
        public static final int id7f0900a7 = 2131296423;
        public static final int id7f09015f = 2131296607;
        public static final int id7f090193 = 2131296659;
        public static final int id7f09020e = 2131296782;
        public static final int id7f0900a8 = 2131296424;
        public static final int id7f090160 = 2131296608;
        public static final int id7f090194 = 2131296660;
        public static final int id7f09020f = 2131296783;
        public static final int id7f0900a9 = 2131296425;
        public static final int id7f090161 = 2131296609;
        public static final int id7f090195 = 2131296661;
        public static final int id7f090210 = 2131296784;
        public static final int id7f0900aa = 2131296426;
        public static final int id7f090162 = 2131296610;
        public static final int id7f090196 = 2131296662;
        public static final int id7f090211 = 2131296785;
        public static final int id7f0900ab = 2131296427;
        public static final int id7f090163 = 2131296611;
        public static final int id7f090197 = 2131296663;
        public static final int id7f090212 = 2131296786;
        public static final int id7f0900ac = 2131296428;
        public static final int id7f090164 = 2131296612;
        public static final int id7f090198 = 2131296664;
        public static final int id7f090213 = 2131296787;
        public static final int id7f0900ad = 2131296429;
        public static final int id7f090165 = 2131296613;
        public static final int id7f090199 = 2131296665;
        public static final int id7f090214 = 2131296788;
        public static final int id7f0900ae = 2131296430;
        public static final int id7f090166 = 2131296614;
        public static final int id7f09019a = 2131296666;
        public static final int id7f090215 = 2131296789;
        public static final int id7f0900af = 2131296431;
        public static final int id7f090167 = 2131296615;
        public static final int id7f09019b = 2131296667;
        public static final int id7f090216 = 2131296790;
        public static final int id7f0900b0 = 2131296432;
        public static final int id7f090168 = 2131296616;
        public static final int id7f09019c = 2131296668;
        public static final int id7f090217 = 2131296791;
        public static final int id7f0900b1 = 2131296433;
        public static final int id7f090169 = 2131296617;
        public static final int id7f09019d = 2131296669;
        public static final int id7f090218 = 2131296792;
        /**
         * After 0xb1 the front run jumps to 0xcd and 0xce, then to 0x133 and 0x134, and finally to
         * 0x13a through 0x13d, which lead into the 0x13e run that opens the class.
         */
        public static final int id7f0900cd = 2131296461;
        public static final int id7f09016a = 2131296618;
        public static final int id7f09019e = 2131296670;
        /**
         * 0x219 has no constant, so the value goes from 2131296792 straight to 2131296794.
         */
        public static final int id7f09021a = 2131296794;
        public static final int id7f0900ce = 2131296462;
        public static final int id7f09016b = 2131296619;
        public static final int id7f09019f = 2131296671;
        public static final int id7f09021b = 2131296795;
        public static final int id7f090133 = 2131296563;
        public static final int id7f09016c = 2131296620;
        public static final int id7f0901a0 = 2131296672;
        /**
         * The last run turns sparse here with 0x250, 0x26c and 0x26e; 0x26e is the largest view
         * id, 2131296256 + 622 = 2131296878.
         */
        public static final int id7f090250 = 2131296848;
        public static final int id7f090134 = 2131296564;
        public static final int id7f09016d = 2131296621;
        public static final int id7f0901a1 = 2131296673;
        public static final int id7f09026c = 2131296876;
        public static final int id7f09013a = 2131296570;
        public static final int id7f09016e = 2131296622;
        public static final int id7f0901a2 = 2131296674;
        public static final int id7f09026e = 2131296878;
        public static final int id7f09013b = 2131296571;
        public static final int id7f09016f = 2131296623;
        /**
         * Groups are three wide again from here; 0x1cf to 0x1d1 in this run lead into the 0x1d2
         * run near the top.
         */
        public static final int id7f0901cf = 2131296719;
        public static final int id7f09013c = 2131296572;
        public static final int id7f090170 = 2131296624;
        public static final int id7f0901d0 = 2131296720;
        public static final int id7f09013d = 2131296573;
        public static final int id7f090171 = 2131296625;
        public static final int id7f0901d1 = 2131296721;

        private Id() {
        }
    }

    /**
     * Declared alphabetically, not in ordinal order. First through Tenth are consecutive values
     * 2131492920 to 2131492929, then Eleventh jumps by 11 to 2131492940, so past Tenth an ordinal
     * no longer equals its offset from layoutFirst.
     */
    public static final class Layout {
        public static final int layoutEighth = 2131492927;
        public static final int layoutEleventh = 2131492940;
        public static final int layoutFifth = 2131492924;
        public static final int layoutFirst = 2131492920;
        public static final int layoutFourth = 2131492923;
        public static final int layoutNinth = 2131492928;
        public static final int layoutSecond = 2131492921;
        public static final int layoutSeventh = 2131492926;
        public static final int layoutSixth = 2131492925;
        /**
         * Tenth is nine above layoutFirst and ends the consecutive block that begins there.
         */
        public static final int layoutTenth = 2131492929;
        public static final int layoutThird = 2131492922;
        /**
         * Eleventh, Twelfth and Thirteenth are consecutive again (2131492940, 2131492941,
         * 2131492942), so stepping by one from layoutEleventh holds only within this tail.
         */
        public static final int layoutThirteenth = 2131492942;
        public static final int layoutTwelfth = 2131492941;

        private Layout() {
        }
    }

    /**
     * rawSecond sits 8 above rawFirst (2131689499 and 2131689507), so the two are not neighbours
     * and neither can be reached from the other by adding one.
     */
    public static final class Raw {
        public static final int rawFirst = 2131689499;
        public static final int rawSecond = 2131689507;

        private Raw() {
        }
    }

    /**
     * Two consecutive style ids: styleSecond is styleFirst + 1.
     */
    public static final class Style {
        public static final int styleFirst = 2131755014;
        public static final int styleSecond = 2131755015;

        private Style() {
        }
    }
}
