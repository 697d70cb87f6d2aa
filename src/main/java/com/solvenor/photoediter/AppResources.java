/*
 * Holds fixed integer ids in final nested holder classes, one holder for each kind named by the
 * class, with no methods, no instances and no runtime logic. The ID_ names spell their values in
 * hexadecimal. For example, ID_7F030003 holds 0x7F030003, which is 2130903043. The ID_ names
 * inside one holder share the same four leading hex digits. Callers read the fields directly by
 * holder and name. StyleableIds is the only holder tied to another: its array lists the AttrIds
 * values in the same order, and its INDEX_OF fields are positions in that array.
 */
package com.solvenor.photoediter;

/**
 * Final, with a private constructor and only static nested members, so it serves purely as a
 * namespace. Code reaches an id as AppResources.ColorIds.ID_7F080098 and so on, and nothing has to
 * be called first. StyleableIds is the one holder with real class initialisation, and only reading
 * its array triggers it.
 */
public final class AppResources {

    /**
     * Blocks instantiation from outside the class. With no instance fields or methods, an
     * AppResources object would carry nothing, and every nested holder below repeats the same
     * private, empty constructor.
     */
    private AppResources() {
    }

    /**
     * Two ids in the 0x7F03 block. As a check, 0x7F030000 is 2130903040; adding 3 gives 2130903043
     * and adding 4 gives 2130903044, matching both fields. Nothing in the code compares a name
     * with its value, so an edit must keep the two in step by hand.
     */
    public static final class LayoutIds {
        /**
         * A constant variable, like every ID_ field in this file: javac copies 2130903043 into
         * each class that reads it. After a value change, every user must be recompiled, or it
         * keeps the old number.
         */
        public static final int ID_7F030003 = 2130903043;
        public static final int ID_7F030004 = 2130903044;

        private LayoutIds() {
        }
    }

    /**
     * Nine ids in the 0x7F04 block, declared in ascending order. StyleableIds.ATTRIBUTE_IDS lists
     * the same nine numbers in the same order, and its INDEX_OF constants give each one's
     * position. Changing, adding or reordering a field here without the matching change there puts
     * the array and these fields out of step.
     */
    public static final class AttrIds {
        /**
         * 0x2F is 47, and 0x7F040000 (2130968576) plus 47 is 2130968623; this value is slot 0 of
         * StyleableIds.ATTRIBUTE_IDS.
         */
        public static final int ID_7F04002F = 2130968623;
        public static final int ID_7F04007B = 2130968699;
        public static final int ID_7F04007D = 2130968701;
        public static final int ID_7F04008D = 2130968717;
        public static final int ID_7F040158 = 2130968920;
        public static final int ID_7F040194 = 2130968980;
        /**
         * 0x3CE is 974, and 2130968576 + 974 = 2130969550, which is slot 6 of
         * StyleableIds.ATTRIBUTE_IDS.
         */
        public static final int ID_7F0403CE = 2130969550;
        public static final int ID_7F0404DA = 2130969818;
        /**
         * The largest AttrIds value: 0x58F is 1423, so 2130968576 + 1423 = 2130969999. It is also
         * the last element, index 8, of StyleableIds.ATTRIBUTE_IDS.
         */
        public static final int ID_7F04058F = 2130969999;

        private AttrIds() {
        }
    }

    /**
     * Twenty-eight ids in the 0x7F06 block, listed in ascending order with gaps between entry
     * numbers. Each field stands alone and no code here walks over them, so the gaps need no
     * filling and a new field can take any free entry.
     */
    public static final class BoolIds {
        /**
         * The lowest BoolIds value: 0x7F060000 is 2131099648, and 0x20 is 32, giving 2131099680.
         */
        public static final int ID_7F060020 = 2131099680;
        public static final int ID_7F060040 = 2131099712;
        public static final int ID_7F060048 = 2131099720;
        public static final int ID_7F060053 = 2131099731;
        public static final int ID_7F06005C = 2131099740;
        public static final int ID_7F06005E = 2131099742;
        public static final int ID_7F06005F = 2131099743;
        public static final int ID_7F060061 = 2131099745;
        public static final int ID_7F060093 = 2131099795;
        public static final int ID_7F0600A6 = 2131099814;
        public static final int ID_7F0600A8 = 2131099816;
        public static final int ID_7F0600A9 = 2131099817;
        public static final int ID_7F0600AF = 2131099823;
        public static final int ID_7F0600B0 = 2131099824;
        /**
         * 0x274 is 628, so 2131099648 + 628 = 2131100276. It sits alone between the 0x0B0 and
         * 0x366 entries.
         */
        public static final int ID_7F060274 = 2131100276;
        public static final int ID_7F060366 = 2131100518;
        public static final int ID_7F060367 = 2131100519;
        public static final int ID_7F060368 = 2131100520;
        public static final int ID_7F060383 = 2131100547;
        public static final int ID_7F060384 = 2131100548;
        public static final int ID_7F060385 = 2131100549;
        /**
         * From here to ID_7F060392 the entries run 0x38C through 0x392 without a gap, so the
         * values rise by exactly one per line, from 2131100556 to 2131100562.
         */
        public static final int ID_7F06038C = 2131100556;
        public static final int ID_7F06038D = 2131100557;
        public static final int ID_7F06038E = 2131100558;
        public static final int ID_7F06038F = 2131100559;
        public static final int ID_7F060390 = 2131100560;
        public static final int ID_7F060391 = 2131100561;
        public static final int ID_7F060392 = 2131100562;

        private BoolIds() {
        }
    }

    /**
     * Eleven ids in the 0x7F07 block, in ascending order. 0x7F070000 is 2131165184, one 65536 step
     * above the BoolIds base of 2131099648, so the leading four hex digits keep ids of the two
     * holders apart.
     */
    public static final class DimenIds {
        public static final int ID_7F070051 = 2131165265;
        public static final int ID_7F070052 = 2131165266;
        /**
         * 0x82 is 130, so 2131165184 + 130 = 2131165314, and the next line is exactly one higher.
         */
        public static final int ID_7F070082 = 2131165314;
        public static final int ID_7F070083 = 2131165315;
        public static final int ID_7F0700CC = 2131165388;
        public static final int ID_7F0700D2 = 2131165394;
        public static final int ID_7F0700E4 = 2131165412;
        public static final int ID_7F0700E5 = 2131165413;
        public static final int ID_7F070284 = 2131165828;
        /**
         * 0x394 is 916 and 0x395 is 917, so these two adjacent ids are 2131166100 and 2131166101,
         * the highest in this holder.
         */
        public static final int ID_7F070394 = 2131166100;
        public static final int ID_7F070395 = 2131166101;

        private DimenIds() {
        }
    }

    /**
     * 177 ids in the 0x7F08 block, in ascending order. 0x7F080000 is 2131230720, so the first
     * field, entry 0x098 (152), is 2131230872, and the last, entry 0x2DE (734), is 2131231454. A
     * new field must stay within 2131230720 to 2131296255 for the 7F08 in its name to hold.
     */
    public static final class ColorIds {
        public static final int ID_7F080098 = 2131230872;
        /**
         * The list jumps from entry 0x098 (152) to 0x0D6 (214), so this value, 2131230934, is 62
         * above the previous field.
         */
        public static final int ID_7F0800D6 = 2131230934;
        public static final int ID_7F0800D7 = 2131230935;
        public static final int ID_7F0800D9 = 2131230937;
        public static final int ID_7F0800DA = 2131230938;
        public static final int ID_7F0800DB = 2131230939;
        public static final int ID_7F0800DC = 2131230940;
        public static final int ID_7F0800DD = 2131230941;
        public static final int ID_7F0800DE = 2131230942;
        public static final int ID_7F0800DF = 2131230943;
        public static final int ID_7F0800E0 = 2131230944;
        public static final int ID_7F0800E1 = 2131230945;
        public static final int ID_7F0800E2 = 2131230946;
        public static final int ID_7F0800E3 = 2131230947;
        public static final int ID_7F0800E4 = 2131230948;
        public static final int ID_7F0800E5 = 2131230949;
        public static final int ID_7F0800E6 = 2131230950;
        /**
         * Entry 0xE7 is absent, so this value, 2131230952, is two above the previous field's
         * 2131230950. An id here cannot be found by adding one to its neighbour.
         */
        public static final int ID_7F0800E8 = 2131230952;
        public static final int ID_7F0800E9 = 2131230953;
        public static final int ID_7F0800EA = 2131230954;
        public static final int ID_7F0800EB = 2131230955;
        public static final int ID_7F0800EC = 2131230956;
        public static final int ID_7F0800ED = 2131230957;
        public static final int ID_7F0800EE = 2131230958;
        public static final int ID_7F0800EF = 2131230959;
        public static final int ID_7F0800F0 = 2131230960;
        public static final int ID_7F0800F2 = 2131230962;
        public static final int ID_7F0800F3 = 2131230963;
        public static final int ID_7F0800F4 = 2131230964;
        public static final int ID_7F0800F5 = 2131230965;
        public static final int ID_7F0800F6 = 2131230966;
        public static final int ID_7F0800F8 = 2131230968;
        public static final int ID_7F08012E = 2131231022;
        public static final int ID_7F08012F = 2131231023;
        public static final int ID_7F080138 = 2131231032;
        public static final int ID_7F080139 = 2131231033;
        public static final int ID_7F08013A = 2131231034;
        public static final int ID_7F08013B = 2131231035;
        public static final int ID_7F08013C = 2131231036;
        public static final int ID_7F08013D = 2131231037;
        public static final int ID_7F08013E = 2131231038;
        public static final int ID_7F08013F = 2131231039;
        public static final int ID_7F08015A = 2131231066;
        public static final int ID_7F08015B = 2131231067;
        /**
         * From 0x15F (2131231071) through 0x17C (2131231100) the run has no gaps: 30 fields, each
         * one more than the line before.
         */
        public static final int ID_7F08015F = 2131231071;
        public static final int ID_7F080160 = 2131231072;
        public static final int ID_7F080161 = 2131231073;
        public static final int ID_7F080162 = 2131231074;
        public static final int ID_7F080163 = 2131231075;
        public static final int ID_7F080164 = 2131231076;
        public static final int ID_7F080165 = 2131231077;
        public static final int ID_7F080166 = 2131231078;
        public static final int ID_7F080167 = 2131231079;
        public static final int ID_7F080168 = 2131231080;
        public static final int ID_7F080169 = 2131231081;
        public static final int ID_7F08016A = 2131231082;
        public static final int ID_7F08016B = 2131231083;
        public static final int ID_7F08016C = 2131231084;
        public static final int ID_7F08016D = 2131231085;
        public static final int ID_7F08016E = 2131231086;
        public static final int ID_7F08016F = 2131231087;
        public static final int ID_7F080170 = 2131231088;
        public static final int ID_7F080171 = 2131231089;
        public static final int ID_7F080172 = 2131231090;
        public static final int ID_7F080173 = 2131231091;
        public static final int ID_7F080174 = 2131231092;
        public static final int ID_7F080175 = 2131231093;
        public static final int ID_7F080176 = 2131231094;
        public static final int ID_7F080177 = 2131231095;
        public static final int ID_7F080178 = 2131231096;
        public static final int ID_7F080179 = 2131231097;
        public static final int ID_7F08017A = 2131231098;
        public static final int ID_7F08017B = 2131231099;
        public static final int ID_7F08017C = 2131231100;
        public static final int ID_7F080180 = 2131231104;
        public static final int ID_7F080182 = 2131231106;
        public static final int ID_7F080183 = 2131231107;
        public static final int ID_7F08018B = 2131231115;
        public static final int ID_7F08018C = 2131231116;
        public static final int ID_7F08018D = 2131231117;
        public static final int ID_7F08018E = 2131231118;
        public static final int ID_7F08018F = 2131231119;
        public static final int ID_7F080190 = 2131231120;
        public static final int ID_7F080191 = 2131231121;
        public static final int ID_7F080192 = 2131231122;
        public static final int ID_7F080197 = 2131231127;
        public static final int ID_7F080198 = 2131231128;
        public static final int ID_7F080199 = 2131231129;
        public static final int ID_7F08019A = 2131231130;
        public static final int ID_7F08019B = 2131231131;
        public static final int ID_7F08019C = 2131231132;
        public static final int ID_7F08019D = 2131231133;
        public static final int ID_7F08019E = 2131231134;
        public static final int ID_7F08019F = 2131231135;
        public static final int ID_7F0801A0 = 2131231136;
        public static final int ID_7F0801A1 = 2131231137;
        public static final int ID_7F0801A2 = 2131231138;
        public static final int ID_7F0801A3 = 2131231139;
        public static final int ID_7F0801A4 = 2131231140;
        public static final int ID_7F0801A5 = 2131231141;
        public static final int ID_7F0801A6 = 2131231142;
        public static final int ID_7F0801A8 = 2131231144;
        public static final int ID_7F0801A9 = 2131231145;
        public static final int ID_7F0801AB = 2131231147;
        public static final int ID_7F0801AC = 2131231148;
        public static final int ID_7F0801AE = 2131231150;
        public static final int ID_7F0801AF = 2131231151;
        public static final int ID_7F0801B0 = 2131231152;
        public static final int ID_7F0801B1 = 2131231153;
        public static final int ID_7F0801B2 = 2131231154;
        public static final int ID_7F0801B5 = 2131231157;
        public static final int ID_7F0801B6 = 2131231158;
        public static final int ID_7F0801B7 = 2131231159;
        public static final int ID_7F0801B9 = 2131231161;
        public static final int ID_7F0801BD = 2131231165;
        public static final int ID_7F0801BE = 2131231166;
        public static final int ID_7F0801BF = 2131231167;
        public static final int ID_7F0801C0 = 2131231168;
        public static final int ID_7F0801C1 = 2131231169;
        public static final int ID_7F0801C6 = 2131231174;
        public static final int ID_7F0801C7 = 2131231175;
        public static final int ID_7F0801C8 = 2131231176;
        public static final int ID_7F0801C9 = 2131231177;
        public static final int ID_7F0801CA = 2131231178;
        public static final int ID_7F0801CB = 2131231179;
        public static final int ID_7F0801CC = 2131231180;
        public static final int ID_7F0801CD = 2131231181;
        public static final int ID_7F0801CE = 2131231182;
        public static final int ID_7F0801D1 = 2131231185;
        public static final int ID_7F0801D3 = 2131231187;
        public static final int ID_7F0801D4 = 2131231188;
        public static final int ID_7F0801D5 = 2131231189;
        public static final int ID_7F0801D6 = 2131231190;
        public static final int ID_7F0801D7 = 2131231191;
        public static final int ID_7F0801D8 = 2131231192;
        public static final int ID_7F0801DC = 2131231196;
        public static final int ID_7F0801DD = 2131231197;
        public static final int ID_7F0801DE = 2131231198;
        public static final int ID_7F0801DF = 2131231199;
        public static final int ID_7F0801E0 = 2131231200;
        public static final int ID_7F0801E3 = 2131231203;
        public static final int ID_7F0801FA = 2131231226;
        public static final int ID_7F0801FB = 2131231227;
        public static final int ID_7F0801FC = 2131231228;
        /**
         * The entry number jumps here from 0x1FC to 0x247, which is 508 to 583, a step of 75, so
         * 2131231228 is followed by 2131231303.
         */
        public static final int ID_7F080247 = 2131231303;
        public static final int ID_7F080248 = 2131231304;
        public static final int ID_7F080249 = 2131231305;
        public static final int ID_7F080253 = 2131231315;
        public static final int ID_7F080254 = 2131231316;
        public static final int ID_7F080255 = 2131231317;
        public static final int ID_7F080258 = 2131231320;
        public static final int ID_7F080259 = 2131231321;
        public static final int ID_7F08025A = 2131231322;
        public static final int ID_7F08025B = 2131231323;
        public static final int ID_7F08025C = 2131231324;
        public static final int ID_7F08025D = 2131231325;
        public static final int ID_7F08025E = 2131231326;
        public static final int ID_7F08025F = 2131231327;
        public static final int ID_7F080260 = 2131231328;
        public static final int ID_7F080261 = 2131231329;
        public static final int ID_7F080262 = 2131231330;
        public static final int ID_7F080263 = 2131231331;
        public static final int ID_7F080264 = 2131231332;
        public static final int ID_7F080265 = 2131231333;
        public static final int ID_7F080266 = 2131231334;
        public static final int ID_7F080267 = 2131231335;
        public static final int ID_7F080268 = 2131231336;
        public static final int ID_7F080269 = 2131231337;
        public static final int ID_7F08026A = 2131231338;
        public static final int ID_7F08026B = 2131231339;
        public static final int ID_7F08026C = 2131231340;
        public static final int ID_7F08026D = 2131231341;
        public static final int ID_7F08026E = 2131231342;
        public static final int ID_7F08026F = 2131231343;
        public static final int ID_7F080270 = 2131231344;
        public static final int ID_7F080271 = 2131231345;
        /**
         * Ends the ascending list. A field with a higher entry number would go after it to keep
         * the order, though the compiler itself requires no order.
         */
        public static final int ID_7F0802DE = 2131231454;

        private ColorIds() {
        }
    }

    /**
     * 219 ids in the 0x7F0A block. Unlike the holders above, they are not declared in numeric
     * order: the lines cycle through several separate ascending runs, such as 0x0C4, 0x19A, 0x2B0,
     * 0x37B. The order of static final int fields has no effect on their values. Search for an id
     * by name rather than by position, and check that a new name is not already present, because a
     * repeated field name does not compile.
     */
    public static final class DrawableIds {
        /**
         * 0x7F0A0000 is 2131361792 and 0xC4 is 196, so this first-declared field holds 2131361988,
         * though it is not the smallest value in the holder.
         */
        public static final int ID_7F0A00C4 = 2131361988;
        public static final int ID_7F0A019A = 2131362202;
        public static final int ID_7F0A02B0 = 2131362480;
        public static final int ID_7F0A037B = 2131362683;
        public static final int ID_7F0A00CF = 2131361999;
        public static final int ID_7F0A019B = 2131362203;
        public static final int ID_7F0A02B1 = 2131362481;
        public static final int ID_7F0A0383 = 2131362691;
        public static final int ID_7F0A00D5 = 2131362005;
        public static final int ID_7F0A019E = 2131362206;
        public static final int ID_7F0A02B2 = 2131362482;
        public static final int ID_7F0A0384 = 2131362692;
        public static final int ID_7F0A00D7 = 2131362007;
        public static final int ID_7F0A01A1 = 2131362209;
        public static final int ID_7F0A02B3 = 2131362483;
        public static final int ID_7F0A0387 = 2131362695;
        public static final int ID_7F0A00D8 = 2131362008;
        public static final int ID_7F0A01A2 = 2131362210;
        public static final int ID_7F0A02B4 = 2131362484;
        public static final int ID_7F0A0388 = 2131362696;
        public static final int ID_7F0A00E3 = 2131362019;
        public static final int ID_7F0A01A3 = 2131362211;
        public static final int ID_7F0A02B5 = 2131362485;
        public static final int ID_7F0A0389 = 2131362697;
        public static final int ID_7F0A00E6 = 2131362022;
        public static final int ID_7F0A01A4 = 2131362212;
        public static final int ID_7F0A02BE = 2131362494;
        public static final int ID_7F0A0393 = 2131362707;
        public static final int ID_7F0A00F0 = 2131362032;
        public static final int ID_7F0A01A5 = 2131362213;
        public static final int ID_7F0A02C3 = 2131362499;
        public static final int ID_7F0A0394 = 2131362708;
        public static final int ID_7F0A00F2 = 2131362034;
        public static final int ID_7F0A01A6 = 2131362214;
        public static final int ID_7F0A02C4 = 2131362500;
        public static final int ID_7F0A0396 = 2131362710;
        public static final int ID_7F0A00F9 = 2131362041;
        public static final int ID_7F0A01A7 = 2131362215;
        public static final int ID_7F0A02CC = 2131362508;
        public static final int ID_7F0A0397 = 2131362711;
        public static final int ID_7F0A0107 = 2131362055;
        public static final int ID_7F0A01A8 = 2131362216;
        public static final int ID_7F0A02CD = 2131362509;
        public static final int ID_7F0A03A0 = 2131362720;
        public static final int ID_7F0A0112 = 2131362066;
        public static final int ID_7F0A01A9 = 2131362217;
        public static final int ID_7F0A02CE = 2131362510;
        public static final int ID_7F0A03A1 = 2131362721;
        public static final int ID_7F0A011D = 2131362077;
        public static final int ID_7F0A01BA = 2131362234;
        public static final int ID_7F0A02E6 = 2131362534;
        public static final int ID_7F0A03A2 = 2131362722;
        public static final int ID_7F0A012A = 2131362090;
        public static final int ID_7F0A01BD = 2131362237;
        public static final int ID_7F0A02E7 = 2131362535;
        public static final int ID_7F0A03A3 = 2131362723;
        public static final int ID_7F0A0136 = 2131362102;
        public static final int ID_7F0A01BE = 2131362238;
        public static final int ID_7F0A02E8 = 2131362536;
        public static final int ID_7F0A03A4 = 2131362724;
        public static final int ID_7F0A0137 = 2131362103;
        public static final int ID_7F0A01C0 = 2131362240;
        public static final int ID_7F0A02EC = 2131362540;
        public static final int ID_7F0A03A5 = 2131362725;
        public static final int ID_7F0A0145 = 2131362117;
        public static final int ID_7F0A01C7 = 2131362247;
        public static final int ID_7F0A0330 = 2131362608;
        public static final int ID_7F0A03AC = 2131362732;
        public static final int ID_7F0A0146 = 2131362118;
        public static final int ID_7F0A01C8 = 2131362248;
        public static final int ID_7F0A033C = 2131362620;
        public static final int ID_7F0A03AD = 2131362733;
        public static final int ID_7F0A0149 = 2131362121;
        public static final int ID_7F0A01C9 = 2131362249;
        public static final int ID_7F0A0343 = 2131362627;
        public static final int ID_7F0A03AE = 2131362734;
        public static final int ID_7F0A014A = 2131362122;
        public static final int ID_7F0A01CA = 2131362250;
        public static final int ID_7F0A0353 = 2131362643;
        public static final int ID_7F0A03AF = 2131362735;
        public static final int ID_7F0A0153 = 2131362131;
        public static final int ID_7F0A01CB = 2131362251;
        public static final int ID_7F0A0354 = 2131362644;
        public static final int ID_7F0A03B0 = 2131362736;
        public static final int ID_7F0A0160 = 2131362144;
        public static final int ID_7F0A01CC = 2131362252;
        public static final int ID_7F0A0355 = 2131362645;
        public static final int ID_7F0A03B3 = 2131362739;
        public static final int ID_7F0A0163 = 2131362147;
        public static final int ID_7F0A01D5 = 2131362261;
        public static final int ID_7F0A0356 = 2131362646;
        public static final int ID_7F0A03B7 = 2131362743;
        public static final int ID_7F0A0164 = 2131362148;
        public static final int ID_7F0A01D6 = 2131362262;
        public static final int ID_7F0A0357 = 2131362647;
        public static final int ID_7F0A03B8 = 2131362744;
        public static final int ID_7F0A016F = 2131362159;
        public static final int ID_7F0A01DA = 2131362266;
        public static final int ID_7F0A0358 = 2131362648;
        public static final int ID_7F0A03B9 = 2131362745;
        public static final int ID_7F0A0170 = 2131362160;
        public static final int ID_7F0A01E0 = 2131362272;
        public static final int ID_7F0A0359 = 2131362649;
        public static final int ID_7F0A03BA = 2131362746;
        /**
         * The smallest DrawableIds value sits here rather than at the top: 0x6B is 107, so
         * 2131361792 + 107 = 2131361899. From this line the cycle grows from four names a round to
         * five, up to ID_7F0A03EE.
         */
        public static final int ID_7F0A006B = 2131361899;
        public static final int ID_7F0A0176 = 2131362166;
        public static final int ID_7F0A01E1 = 2131362273;
        public static final int ID_7F0A035A = 2131362650;
        public static final int ID_7F0A03BE = 2131362750;
        public static final int ID_7F0A0087 = 2131361927;
        public static final int ID_7F0A0177 = 2131362167;
        public static final int ID_7F0A01E2 = 2131362274;
        public static final int ID_7F0A035B = 2131362651;
        public static final int ID_7F0A03C9 = 2131362761;
        public static final int ID_7F0A008C = 2131361932;
        public static final int ID_7F0A0178 = 2131362168;
        public static final int ID_7F0A01E4 = 2131362276;
        public static final int ID_7F0A035C = 2131362652;
        public static final int ID_7F0A03D1 = 2131362769;
        public static final int ID_7F0A009E = 2131361950;
        public static final int ID_7F0A0179 = 2131362169;
        public static final int ID_7F0A01E6 = 2131362278;
        public static final int ID_7F0A035D = 2131362653;
        public static final int ID_7F0A03D2 = 2131362770;
        public static final int ID_7F0A00A0 = 2131361952;
        public static final int ID_7F0A017A = 2131362170;
        public static final int ID_7F0A01E9 = 2131362281;
        public static final int ID_7F0A035E = 2131362654;
        public static final int ID_7F0A03DE = 2131362782;
        public static final int ID_7F0A00A1 = 2131361953;
        public static final int ID_7F0A0180 = 2131362176;
        public static final int ID_7F0A01F9 = 2131362297;
        public static final int ID_7F0A035F = 2131362655;
        public static final int ID_7F0A03DF = 2131362783;
        public static final int ID_7F0A00A2 = 2131361954;
        public static final int ID_7F0A0181 = 2131362177;
        public static final int ID_7F0A0224 = 2131362340;
        public static final int ID_7F0A0360 = 2131362656;
        public static final int ID_7F0A03E0 = 2131362784;
        public static final int ID_7F0A00A3 = 2131361955;
        public static final int ID_7F0A0183 = 2131362179;
        public static final int ID_7F0A0225 = 2131362341;
        public static final int ID_7F0A0361 = 2131362657;
        public static final int ID_7F0A03E1 = 2131362785;
        public static final int ID_7F0A00A5 = 2131361957;
        public static final int ID_7F0A0185 = 2131362181;
        public static final int ID_7F0A0227 = 2131362343;
        public static final int ID_7F0A0362 = 2131362658;
        public static final int ID_7F0A03E2 = 2131362786;
        public static final int ID_7F0A00A6 = 2131361958;
        public static final int ID_7F0A0188 = 2131362184;
        public static final int ID_7F0A024E = 2131362382;
        public static final int ID_7F0A0363 = 2131362659;
        public static final int ID_7F0A03E4 = 2131362788;
        public static final int ID_7F0A00A7 = 2131361959;
        public static final int ID_7F0A0189 = 2131362185;
        public static final int ID_7F0A0255 = 2131362389;
        public static final int ID_7F0A0364 = 2131362660;
        /**
         * The highest DrawableIds value: 0x3EE is 1006, giving 2131362798. After it the cycle
         * returns to four names a round, and the final line, ID_7F0A037A, is not the largest
         * entry.
         */
        public static final int ID_7F0A03EE = 2131362798;
        public static final int ID_7F0A00A8 = 2131361960;
        public static final int ID_7F0A018A = 2131362186;
        public static final int ID_7F0A0256 = 2131362390;
        public static final int ID_7F0A0365 = 2131362661;
        public static final int ID_7F0A00A9 = 2131361961;
        public static final int ID_7F0A018C = 2131362188;
        public static final int ID_7F0A0257 = 2131362391;
        public static final int ID_7F0A0367 = 2131362663;
        public static final int ID_7F0A00AB = 2131361963;
        public static final int ID_7F0A018D = 2131362189;
        public static final int ID_7F0A0258 = 2131362392;
        public static final int ID_7F0A0369 = 2131362665;
        public static final int ID_7F0A00AC = 2131361964;
        public static final int ID_7F0A018E = 2131362190;
        public static final int ID_7F0A0259 = 2131362393;
        public static final int ID_7F0A036C = 2131362668;
        public static final int ID_7F0A00AD = 2131361965;
        public static final int ID_7F0A018F = 2131362191;
        public static final int ID_7F0A025A = 2131362394;
        public static final int ID_7F0A036D = 2131362669;
        public static final int ID_7F0A00B1 = 2131361969;
        public static final int ID_7F0A0190 = 2131362192;
        public static final int ID_7F0A025B = 2131362395;
        public static final int ID_7F0A036E = 2131362670;
        public static final int ID_7F0A00B2 = 2131361970;
        public static final int ID_7F0A0191 = 2131362193;
        public static final int ID_7F0A025C = 2131362396;
        public static final int ID_7F0A036F = 2131362671;
        public static final int ID_7F0A00B3 = 2131361971;
        public static final int ID_7F0A0192 = 2131362194;
        public static final int ID_7F0A0295 = 2131362453;
        public static final int ID_7F0A0373 = 2131362675;
        public static final int ID_7F0A00B5 = 2131361973;
        public static final int ID_7F0A0193 = 2131362195;
        public static final int ID_7F0A0296 = 2131362454;
        public static final int ID_7F0A0374 = 2131362676;
        public static final int ID_7F0A00B6 = 2131361974;
        public static final int ID_7F0A0194 = 2131362196;
        public static final int ID_7F0A0297 = 2131362455;
        public static final int ID_7F0A0375 = 2131362677;
        public static final int ID_7F0A00B8 = 2131361976;
        public static final int ID_7F0A0195 = 2131362197;
        public static final int ID_7F0A0298 = 2131362456;
        public static final int ID_7F0A0376 = 2131362678;
        public static final int ID_7F0A00BC = 2131361980;
        public static final int ID_7F0A0196 = 2131362198;
        public static final int ID_7F0A029E = 2131362462;
        public static final int ID_7F0A0377 = 2131362679;
        public static final int ID_7F0A00C1 = 2131361985;
        public static final int ID_7F0A0197 = 2131362199;
        public static final int ID_7F0A029F = 2131362463;
        public static final int ID_7F0A0378 = 2131362680;
        public static final int ID_7F0A00C2 = 2131361986;
        public static final int ID_7F0A0198 = 2131362200;
        public static final int ID_7F0A02A1 = 2131362465;
        public static final int ID_7F0A0379 = 2131362681;
        public static final int ID_7F0A00C3 = 2131361987;
        public static final int ID_7F0A0199 = 2131362201;
        public static final int ID_7F0A02A2 = 2131362466;
        public static final int ID_7F0A037A = 2131362682;

        private DrawableIds() {
        }
    }

    /**
     * Two ids in the 0x7F0B block: 0x7F0B0000 is 2131427328, and entries 0x28 (40) and 0x29 (41)
     * give 2131427368 and 2131427369.
     */
    public static final class FontIds {
        public static final int ID_7F0B0028 = 2131427368;
        public static final int ID_7F0B0029 = 2131427369;

        private FontIds() {
        }
    }

    /**
     * Forty ids in the 0x7F0D block, in ascending order. 0x7F0D0000 is 2131558400, so ID_7F0D001C
     * is 2131558400 + 28 = 2131558428.
     */
    public static final class ViewIds {
        public static final int ID_7F0D001C = 2131558428;
        public static final int ID_7F0D001D = 2131558429;
        public static final int ID_7F0D001E = 2131558430;
        public static final int ID_7F0D001F = 2131558431;
        public static final int ID_7F0D0020 = 2131558432;
        public static final int ID_7F0D0021 = 2131558433;
        public static final int ID_7F0D0022 = 2131558434;
        public static final int ID_7F0D0024 = 2131558436;
        public static final int ID_7F0D0025 = 2131558437;
        public static final int ID_7F0D0027 = 2131558439;
        public static final int ID_7F0D0028 = 2131558440;
        public static final int ID_7F0D0029 = 2131558441;
        public static final int ID_7F0D002A = 2131558442;
        public static final int ID_7F0D002B = 2131558443;
        public static final int ID_7F0D0039 = 2131558457;
        public static final int ID_7F0D0045 = 2131558469;
        public static final int ID_7F0D0049 = 2131558473;
        public static final int ID_7F0D004A = 2131558474;
        public static final int ID_7F0D0050 = 2131558480;
        public static final int ID_7F0D0060 = 2131558496;
        public static final int ID_7F0D0061 = 2131558497;
        public static final int ID_7F0D0063 = 2131558499;
        public static final int ID_7F0D0064 = 2131558500;
        public static final int ID_7F0D0065 = 2131558501;
        public static final int ID_7F0D0066 = 2131558502;
        public static final int ID_7F0D0067 = 2131558503;
        public static final int ID_7F0D006C = 2131558508;
        public static final int ID_7F0D006F = 2131558511;
        public static final int ID_7F0D0070 = 2131558512;
        public static final int ID_7F0D0071 = 2131558513;
        public static final int ID_7F0D0073 = 2131558515;
        public static final int ID_7F0D0074 = 2131558516;
        public static final int ID_7F0D0077 = 2131558519;
        public static final int ID_7F0D0079 = 2131558521;
        public static final int ID_7F0D007A = 2131558522;
        public static final int ID_7F0D007B = 2131558523;
        public static final int ID_7F0D007C = 2131558524;
        /**
         * After entry 0x07C the numbers jump to 0x0DA (218), which is 2131558618, then to 0x0E9
         * and 0x0ED. As elsewhere, the list is ascending but not contiguous.
         */
        public static final int ID_7F0D00DA = 2131558618;
        public static final int ID_7F0D00E9 = 2131558633;
        public static final int ID_7F0D00ED = 2131558637;

        private ViewIds() {
        }
    }

    /**
     * Five ids in the 0x7F0F block, whose base 0x7F0F0000 equals 2131689472. That is exactly the
     * value of ID_7F0F0000, one of two fields in this file with entry number zero; the other is
     * InterpolatorIds.ID_7F100000.
     */
    public static final class IntegerIds {
        public static final int ID_7F0F0000 = 2131689472;
        public static final int ID_7F0F0006 = 2131689478;
        public static final int ID_7F0F0007 = 2131689479;
        public static final int ID_7F0F0008 = 2131689480;
        public static final int ID_7F0F0009 = 2131689481;

        private IntegerIds() {
        }
    }

    /**
     * Five consecutive ids, entries 0 to 4 of the 0x7F10 block. 0x7F100000 is 2131755008, and each
     * following field adds one, ending at 2131755012.
     */
    public static final class InterpolatorIds {
        public static final int ID_7F100000 = 2131755008;
        public static final int ID_7F100001 = 2131755009;
        public static final int ID_7F100002 = 2131755010;
        public static final int ID_7F100003 = 2131755011;
        public static final int ID_7F100004 = 2131755012;

        private InterpolatorIds() {
        }
    }

    /**
     * Two ids in the 0x7F12 block. 0x7F120000 is 2131886080, so entries 3 and 6 give 2131886083
     * and 2131886086.
     */
    public static final class MenuIds {
        public static final int ID_7F120003 = 2131886083;
        public static final int ID_7F120006 = 2131886086;

        private MenuIds() {
        }
    }

    /**
     * 190 ids in the 0x7F13 block, declared like DrawableIds as interleaved ascending runs rather
     * than one sorted list, so the first line is not the lowest value. 0x7F130000 is 2131951616.
     * The lowest entry is ID_7F130001 at 2131951617, and the highest is ID_7F1302AC at 2131952300.
     */
    public static final class StringIds {
        /**
         * 0x51 is 81, so 2131951616 + 81 = 2131951697; as the first name in a round, it opens the
         * run of lowest entries.
         */
        public static final int ID_7F130051 = 2131951697;
        public static final int ID_7F1300ED = 2131951853;
        public static final int ID_7F1301BE = 2131952062;
        public static final int ID_7F1302A4 = 2131952292;
        public static final int ID_7F130053 = 2131951699;
        public static final int ID_7F1300EE = 2131951854;
        public static final int ID_7F1301BF = 2131952063;
        public static final int ID_7F1302A5 = 2131952293;
        public static final int ID_7F130089 = 2131951753;
        public static final int ID_7F1300EF = 2131951855;
        public static final int ID_7F1301C0 = 2131952064;
        public static final int ID_7F1302A6 = 2131952294;
        public static final int ID_7F13008A = 2131951754;
        public static final int ID_7F1300F0 = 2131951856;
        public static final int ID_7F1301C1 = 2131952065;
        public static final int ID_7F1302A7 = 2131952295;
        public static final int ID_7F130092 = 2131951762;
        public static final int ID_7F1300F2 = 2131951858;
        public static final int ID_7F1301C2 = 2131952066;
        public static final int ID_7F1302A8 = 2131952296;
        public static final int ID_7F130093 = 2131951763;
        public static final int ID_7F1300F3 = 2131951859;
        public static final int ID_7F1301C3 = 2131952067;
        public static final int ID_7F1302AA = 2131952298;
        public static final int ID_7F130094 = 2131951764;
        public static final int ID_7F1300F4 = 2131951860;
        public static final int ID_7F1301C4 = 2131952068;
        public static final int ID_7F1302AB = 2131952299;
        public static final int ID_7F130095 = 2131951765;
        public static final int ID_7F1300F5 = 2131951861;
        public static final int ID_7F1301C5 = 2131952069;
        public static final int ID_7F1302AC = 2131952300;
        /**
         * From here to ID_7F1301E2 each round has three names, because the run that reached 0x2AC
         * ended on the previous line.
         */
        public static final int ID_7F130096 = 2131951766;
        public static final int ID_7F1300F8 = 2131951864;
        public static final int ID_7F1301C6 = 2131952070;
        public static final int ID_7F130097 = 2131951767;
        public static final int ID_7F1300F9 = 2131951865;
        public static final int ID_7F1301C7 = 2131952071;
        public static final int ID_7F130098 = 2131951768;
        public static final int ID_7F1300FB = 2131951867;
        public static final int ID_7F1301C8 = 2131952072;
        public static final int ID_7F13009C = 2131951772;
        public static final int ID_7F1300FC = 2131951868;
        public static final int ID_7F1301C9 = 2131952073;
        public static final int ID_7F1300A1 = 2131951777;
        public static final int ID_7F1300FD = 2131951869;
        public static final int ID_7F1301CB = 2131952075;
        public static final int ID_7F1300A2 = 2131951778;
        public static final int ID_7F1300FE = 2131951870;
        public static final int ID_7F1301CC = 2131952076;
        public static final int ID_7F1300A3 = 2131951779;
        public static final int ID_7F130101 = 2131951873;
        public static final int ID_7F1301CE = 2131952078;
        public static final int ID_7F1300B6 = 2131951798;
        public static final int ID_7F13010A = 2131951882;
        public static final int ID_7F1301CF = 2131952079;
        public static final int ID_7F1300B8 = 2131951800;
        public static final int ID_7F13010B = 2131951883;
        public static final int ID_7F1301D0 = 2131952080;
        public static final int ID_7F1300B9 = 2131951801;
        public static final int ID_7F13010C = 2131951884;
        public static final int ID_7F1301D1 = 2131952081;
        public static final int ID_7F1300BA = 2131951802;
        public static final int ID_7F13010D = 2131951885;
        public static final int ID_7F1301D2 = 2131952082;
        public static final int ID_7F1300BB = 2131951803;
        public static final int ID_7F13010F = 2131951887;
        public static final int ID_7F1301D3 = 2131952083;
        public static final int ID_7F1300BD = 2131951805;
        public static final int ID_7F130111 = 2131951889;
        public static final int ID_7F1301D4 = 2131952084;
        public static final int ID_7F1300BE = 2131951806;
        public static final int ID_7F130112 = 2131951890;
        public static final int ID_7F1301D5 = 2131952085;
        public static final int ID_7F1300BF = 2131951807;
        public static final int ID_7F130113 = 2131951891;
        public static final int ID_7F1301DB = 2131952091;
        public static final int ID_7F1300C0 = 2131951808;
        public static final int ID_7F130114 = 2131951892;
        public static final int ID_7F1301DC = 2131952092;
        public static final int ID_7F1300C4 = 2131951812;
        public static final int ID_7F130115 = 2131951893;
        public static final int ID_7F1301E1 = 2131952097;
        public static final int ID_7F1300C5 = 2131951813;
        public static final int ID_7F130116 = 2131951894;
        public static final int ID_7F1301E2 = 2131952098;
        /**
         * The lowest StringIds value, entry 0x001, which is 2131951617. From this line each round
         * again has four names.
         */
        public static final int ID_7F130001 = 2131951617;
        public static final int ID_7F1300C6 = 2131951814;
        public static final int ID_7F130117 = 2131951895;
        public static final int ID_7F1301E3 = 2131952099;
        public static final int ID_7F13001D = 2131951645;
        public static final int ID_7F1300C7 = 2131951815;
        public static final int ID_7F130130 = 2131951920;
        public static final int ID_7F1301E6 = 2131952102;
        public static final int ID_7F13001E = 2131951646;
        public static final int ID_7F1300C8 = 2131951816;
        public static final int ID_7F130149 = 2131951945;
        public static final int ID_7F1301E7 = 2131952103;
        public static final int ID_7F13001F = 2131951647;
        public static final int ID_7F1300C9 = 2131951817;
        public static final int ID_7F13014B = 2131951947;
        public static final int ID_7F1301E8 = 2131952104;
        public static final int ID_7F130020 = 2131951648;
        public static final int ID_7F1300CA = 2131951818;
        public static final int ID_7F13014C = 2131951948;
        public static final int ID_7F1301EA = 2131952106;
        public static final int ID_7F130021 = 2131951649;
        public static final int ID_7F1300CB = 2131951819;
        public static final int ID_7F130191 = 2131952017;
        public static final int ID_7F1301ED = 2131952109;
        public static final int ID_7F130022 = 2131951650;
        public static final int ID_7F1300CC = 2131951820;
        public static final int ID_7F130192 = 2131952018;
        public static final int ID_7F1301EE = 2131952110;
        public static final int ID_7F130023 = 2131951651;
        public static final int ID_7F1300CD = 2131951821;
        public static final int ID_7F130194 = 2131952020;
        public static final int ID_7F1301EF = 2131952111;
        public static final int ID_7F130024 = 2131951652;
        public static final int ID_7F1300CE = 2131951822;
        public static final int ID_7F130197 = 2131952023;
        public static final int ID_7F1301F0 = 2131952112;
        public static final int ID_7F13002B = 2131951659;
        public static final int ID_7F1300CF = 2131951823;
        public static final int ID_7F130198 = 2131952024;
        public static final int ID_7F1301F1 = 2131952113;
        public static final int ID_7F13002C = 2131951660;
        public static final int ID_7F1300D0 = 2131951824;
        public static final int ID_7F130199 = 2131952025;
        public static final int ID_7F1301F3 = 2131952115;
        public static final int ID_7F13002D = 2131951661;
        public static final int ID_7F1300D1 = 2131951825;
        public static final int ID_7F13019A = 2131952026;
        public static final int ID_7F1301F4 = 2131952116;
        public static final int ID_7F130030 = 2131951664;
        public static final int ID_7F1300D2 = 2131951826;
        public static final int ID_7F13019C = 2131952028;
        public static final int ID_7F1301F6 = 2131952118;
        public static final int ID_7F130031 = 2131951665;
        public static final int ID_7F1300D3 = 2131951827;
        public static final int ID_7F13019D = 2131952029;
        public static final int ID_7F1301F7 = 2131952119;
        public static final int ID_7F130032 = 2131951666;
        public static final int ID_7F1300D4 = 2131951828;
        public static final int ID_7F13019E = 2131952030;
        public static final int ID_7F1301F8 = 2131952120;
        public static final int ID_7F130038 = 2131951672;
        public static final int ID_7F1300D6 = 2131951830;
        public static final int ID_7F13019F = 2131952031;
        public static final int ID_7F1301F9 = 2131952121;
        public static final int ID_7F130039 = 2131951673;
        public static final int ID_7F1300D7 = 2131951831;
        public static final int ID_7F1301A0 = 2131952032;
        public static final int ID_7F1301FA = 2131952122;
        public static final int ID_7F13003D = 2131951677;
        public static final int ID_7F1300D9 = 2131951833;
        public static final int ID_7F1301A1 = 2131952033;
        public static final int ID_7F1301FB = 2131952123;
        public static final int ID_7F13003E = 2131951678;
        public static final int ID_7F1300DA = 2131951834;
        public static final int ID_7F1301A2 = 2131952034;
        public static final int ID_7F1301FC = 2131952124;
        public static final int ID_7F130042 = 2131951682;
        public static final int ID_7F1300DC = 2131951836;
        public static final int ID_7F1301A3 = 2131952035;
        public static final int ID_7F1301FD = 2131952125;
        public static final int ID_7F130043 = 2131951683;
        public static final int ID_7F1300DD = 2131951837;
        public static final int ID_7F1301A4 = 2131952036;
        public static final int ID_7F1301FE = 2131952126;
        public static final int ID_7F130046 = 2131951686;
        public static final int ID_7F1300E0 = 2131951840;
        public static final int ID_7F1301A5 = 2131952037;
        public static final int ID_7F1301FF = 2131952127;
        public static final int ID_7F130047 = 2131951687;
        public static final int ID_7F1300E3 = 2131951843;
        public static final int ID_7F1301A7 = 2131952039;
        public static final int ID_7F1302A0 = 2131952288;
        public static final int ID_7F130048 = 2131951688;
        public static final int ID_7F1300EA = 2131951850;
        public static final int ID_7F1301AD = 2131952045;
        public static final int ID_7F1302A1 = 2131952289;
        public static final int ID_7F13004C = 2131951692;
        public static final int ID_7F1300EB = 2131951851;
        public static final int ID_7F1301B7 = 2131952055;
        public static final int ID_7F1302A2 = 2131952290;
        public static final int ID_7F13004D = 2131951693;
        public static final int ID_7F1300EC = 2131951852;
        public static final int ID_7F1301BD = 2131952061;
        /**
         * The last declared StringIds field: 0x2A3 is 675, giving 2131952291. It is not the
         * highest value, which is ID_7F1302AC near the top.
         */
        public static final int ID_7F1302A3 = 2131952291;

        private StringIds() {
        }
    }

    /**
     * Sixteen ids in the 0x7F14 block, in ascending order. 0x7F140000 is 2132017152, so
     * ID_7F14000B is 2132017152 + 11 = 2132017163.
     */
    public static final class StyleIds {
        public static final int ID_7F14000B = 2132017163;
        public static final int ID_7F14000C = 2132017164;
        public static final int ID_7F14000D = 2132017165;
        public static final int ID_7F14000E = 2132017166;
        public static final int ID_7F14000F = 2132017167;
        public static final int ID_7F140010 = 2132017168;
        public static final int ID_7F140125 = 2132017445;
        public static final int ID_7F140148 = 2132017480;
        public static final int ID_7F140166 = 2132017510;
        public static final int ID_7F140167 = 2132017511;
        public static final int ID_7F140176 = 2132017526;
        public static final int ID_7F140177 = 2132017527;
        public static final int ID_7F140178 = 2132017528;
        public static final int ID_7F140179 = 2132017529;
        public static final int ID_7F1401CA = 2132017610;
        /**
         * The highest StyleIds value: 0x4A9 is 1193, giving 2132018345, far above the 0x17x
         * entries just before it.
         */
        public static final int ID_7F1404A9 = 2132018345;

        private StyleIds() {
        }
    }

    // Attribute ids of a styleable and the index of each attribute in that array.
    public static final class StyleableIds {
        /**
         * A blank final that the static block below must assign exactly once. It is not a constant
         * variable, so reading it, unlike reading an INDEX_OF field, makes StyleableIds initialise
         * and run that block.
         */
        public static final int[] ATTRIBUTE_IDS;
        /**
         * These are positions in ATTRIBUTE_IDS, not ids. INDEX_OF_7F04002F is 0 because element 0
         * is 2130968623, the value of AttrIds.ID_7F04002F. They run from 0 through 8 with no gap,
         * so ATTRIBUTE_IDS[INDEX_OF_7F04058F] is element 8, which is 2130969999.
         */
        public static final int INDEX_OF_7F04002F = 0;
        public static final int INDEX_OF_7F04007B = 1;
        public static final int INDEX_OF_7F04007D = 2;
        public static final int INDEX_OF_7F04008D = 3;
        /**
         * A middle case: index 4 holds 2130968920, which is 0x7F040158 and equals
         * AttrIds.ID_7F040158, matching this constant's name.
         */
        public static final int INDEX_OF_7F040158 = 4;
        public static final int INDEX_OF_7F040194 = 5;
        public static final int INDEX_OF_7F0403CE = 6;
        public static final int INDEX_OF_7F0404DA = 7;
        public static final int INDEX_OF_7F04058F = 8;

        static {
            // The literals are written out here, not read from the AttrIds fields, but each one
            // equals the AttrIds value of the same name, in ascending order. A new element needs
            // an INDEX_OF constant equal to its position, and inserting one before the end shifts
            // every later index.
            ATTRIBUTE_IDS = new int[]{2130968623, 2130968699, 2130968701, 2130968717, 2130968920, 2130968980, 2130969550, 2130969818, 2130969999};
        }

        private StyleableIds() {
        }
    }

    /**
     * Four ids in the 0x7F16 block, the highest block in this file. 0x7F160000 is 2132148224, so
     * entries 3, 6, 7 and 8 give 2132148227, 2132148230, 2132148231 and 2132148232.
     */
    public static final class XmlIds {
        public static final int ID_7F160003 = 2132148227;
        public static final int ID_7F160006 = 2132148230;
        public static final int ID_7F160007 = 2132148231;
        /**
         * The largest value in the file, 2132148232, is still below Integer.MAX_VALUE
         * (2147483647), so it fits a positive decimal int literal. A name with 0x80 or more in its
         * top byte could not be written that way, because 2147483648 and above are not valid
         * decimal int literals.
         */
        public static final int ID_7F160008 = 2132148232;

        private XmlIds() {
        }
    }
}
