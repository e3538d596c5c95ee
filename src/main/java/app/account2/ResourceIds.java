/*
 * Collects integer view identifiers as public static constants that other code reads for lookups
 * and bindings. Two kinds of constant sit here: a run of int literals typed straight into the
 * source, and aliases whose values are copied from the imported R.id fields. There are no methods
 * and no mutable state, so callers only ever read these fields by name.
 */
package app.account2;

import com.torbedor.valrovel.R;

/**
 * Declared final so it cannot be subclassed, and every member is static, so code reads each value
 * as ResourceIds.NAME without creating an instance.
 */
public final class ResourceIds {

    /**
     * These literal fields do not reference R.id at all, so their values stay exactly as written
     * here if the resource table is rebuilt with different numbers, and a comparison against a
     * build-produced identifier matches only while the two agree. The literals are listed in
     * ascending numeric order, and runs such as these first five differ by exactly one, so a new
     * entry belongs where it keeps the list sorted.
     */
    public static final int ID_7F0A0013 = 2131361811;
    public static final int ID_7F0A0014 = 2131361812;
    public static final int ID_7F0A0015 = 2131361813;
    public static final int ID_7F0A0016 = 2131361814;
    public static final int ID_7F0A0017 = 2131361815;
    /**
     * Between runs the values jump, as from 2131361815 just above to 2131361850 here, and no
     * constant in this class holds any of the values skipped over.
     */
    public static final int ID_7F0A003A = 2131361850;
    public static final int ID_7F0A005D = 2131361885;
    public static final int ID_7F0A00A9 = 2131361961;
    public static final int ID_7F0A00B5 = 2131361973;
    public static final int ID_7F0A00D4 = 2131362004;
    public static final int ID_7F0A010B = 2131362059;
    public static final int ID_7F0A010C = 2131362060;
    public static final int ID_7F0A0110 = 2131362064;
    public static final int ID_7F0A0111 = 2131362065;
    public static final int ID_7F0A0113 = 2131362067;
    public static final int ID_7F0A0129 = 2131362089;
    public static final int ID_7F0A013E = 2131362110;
    public static final int ID_7F0A0146 = 2131362118;
    public static final int ID_7F0A0153 = 2131362131;
    public static final int ID_7F0A0155 = 2131362133;
    public static final int ID_7F0A0157 = 2131362135;
    public static final int ID_7F0A0158 = 2131362136;
    public static final int ID_7F0A0159 = 2131362137;
    public static final int ID_7F0A015A = 2131362138;
    public static final int ID_7F0A015E = 2131362142;
    public static final int ID_7F0A017E = 2131362174;
    public static final int ID_7F0A017F = 2131362175;
    public static final int ID_7F0A0180 = 2131362176;
    public static final int ID_7F0A018A = 2131362186;
    public static final int ID_7F0A018B = 2131362187;
    public static final int ID_7F0A0192 = 2131362194;
    public static final int ID_7F0A0193 = 2131362195;
    public static final int ID_7F0A01B5 = 2131362229;
    public static final int ID_7F0A01B6 = 2131362230;
    public static final int ID_7F0A01C7 = 2131362247;
    public static final int ID_7F0A01DF = 2131362271;
    public static final int ID_7F0A01E5 = 2131362277;
    public static final int ID_7F0A020F = 2131362319;
    public static final int ID_7F0A0211 = 2131362321;
    public static final int ID_7F0A0212 = 2131362322;
    public static final int ID_7F0A0213 = 2131362323;
    public static final int ID_7F0A0214 = 2131362324;
    public static final int ID_7F0A0215 = 2131362325;
    public static final int ID_7F0A0216 = 2131362326;
    /**
     * From here six fields step by one from 2131362675 to 2131362680; the next field starts again
     * at 2131362685, so values 2131362681 through 2131362684 have no name in this class.
     */
    public static final int ID_7F0A0373 = 2131362675;
    public static final int ID_7F0A0374 = 2131362676;
    public static final int ID_7F0A0375 = 2131362677;
    public static final int ID_7F0A0376 = 2131362678;
    public static final int ID_7F0A0377 = 2131362679;
    public static final int ID_7F0A0378 = 2131362680;
    /**
     * Thirteen fields from here to ID_7F0A0389 hold the consecutive integers 2131362685 through
     * 2131362697 with none missing.
     */
    public static final int ID_7F0A037D = 2131362685;
    public static final int ID_7F0A037E = 2131362686;
    public static final int ID_7F0A037F = 2131362687;
    public static final int ID_7F0A0380 = 2131362688;
    public static final int ID_7F0A0381 = 2131362689;
    public static final int ID_7F0A0382 = 2131362690;
    public static final int ID_7F0A0383 = 2131362691;
    public static final int ID_7F0A0384 = 2131362692;
    public static final int ID_7F0A0385 = 2131362693;
    public static final int ID_7F0A0386 = 2131362694;
    public static final int ID_7F0A0387 = 2131362695;
    public static final int ID_7F0A0388 = 2131362696;
    public static final int ID_7F0A0389 = 2131362697;
    public static final int ID_7F0A0390 = 2131362704;
    public static final int ID_7F0A0394 = 2131362708;
    public static final int ID_7F0A039B = 2131362715;
    public static final int ID_7F0A039C = 2131362716;
    public static final int ID_7F0A039D = 2131362717;
    public static final int ID_7F0A039E = 2131362718;
    public static final int ID_7F0A03AE = 2131362734;
    public static final int ID_7F0A03AF = 2131362735;
    public static final int ID_7F0A03B0 = 2131362736;
    public static final int ID_7F0A03B1 = 2131362737;
    public static final int ID_7F0A03C1 = 2131362753;
    public static final int ID_7F0A03C2 = 2131362754;
    public static final int ID_7F0A03C3 = 2131362755;
    public static final int ID_7F0A03C6 = 2131362758;
    public static final int ID_7F0A03C7 = 2131362759;
    public static final int ID_7F0A03F9 = 2131362809;
    public static final int ID_7F0A03FA = 2131362810;
    public static final int ID_7F0A03FB = 2131362811;
    public static final int ID_7F0A03FC = 2131362812;
    public static final int ID_7F0A0424 = 2131362852;
    public static final int ID_7F0A0425 = 2131362853;
    public static final int ID_7F0A042D = 2131362861;
    public static final int ID_7F0A042F = 2131362863;
    public static final int ID_7F0A0430 = 2131362864;
    public static final int ID_7F0A0434 = 2131362868;
    public static final int ID_7F0A0436 = 2131362870;
    public static final int ID_7F0A0437 = 2131362871;
    public static final int ID_7F0A0445 = 2131362885;
    public static final int ID_7F0A0460 = 2131362912;
    public static final int ID_7F0A0461 = 2131362913;
    public static final int ID_7F0A0462 = 2131362914;
    public static final int ID_7F0A0463 = 2131362915;
    /**
     * The literals thin out from here, with only one or a few fields between larger jumps in
     * value, before the long unbroken run further down.
     */
    public static final int ID_7F0A058D = 2131363213;
    public static final int ID_7F0A059F = 2131363231;
    public static final int ID_7F0A05D6 = 2131363286;
    public static final int ID_7F0A05DE = 2131363294;
    public static final int ID_7F0A05DF = 2131363295;
    public static final int ID_7F0A05F9 = 2131363321;
    public static final int ID_7F0A0636 = 2131363382;
    public static final int ID_7F0A0638 = 2131363384;
    public static final int ID_7F0A069D = 2131363485;
    public static final int ID_7F0A069E = 2131363486;
    public static final int ID_7F0A069F = 2131363487;
    public static final int ID_7F0A06BC = 2131363516;
    public static final int ID_7F0A070B = 2131363595;
    public static final int ID_7F0A070C = 2131363596;
    public static final int ID_7F0A070D = 2131363597;
    public static final int ID_7F0A070E = 2131363598;
    public static final int ID_7F0A070F = 2131363599;
    public static final int ID_7F0A0717 = 2131363607;
    /**
     * The twenty-one fields from here to ID_7F0A073D hold every integer from 2131363625 to
     * 2131363645, the longest unbroken run in the list.
     */
    public static final int ID_7F0A0729 = 2131363625;
    public static final int ID_7F0A072A = 2131363626;
    public static final int ID_7F0A072B = 2131363627;
    public static final int ID_7F0A072C = 2131363628;
    public static final int ID_7F0A072D = 2131363629;
    public static final int ID_7F0A072E = 2131363630;
    public static final int ID_7F0A072F = 2131363631;
    public static final int ID_7F0A0730 = 2131363632;
    public static final int ID_7F0A0731 = 2131363633;
    public static final int ID_7F0A0732 = 2131363634;
    public static final int ID_7F0A0733 = 2131363635;
    public static final int ID_7F0A0734 = 2131363636;
    public static final int ID_7F0A0735 = 2131363637;
    public static final int ID_7F0A0736 = 2131363638;
    public static final int ID_7F0A0737 = 2131363639;
    public static final int ID_7F0A0738 = 2131363640;
    public static final int ID_7F0A0739 = 2131363641;
    public static final int ID_7F0A073A = 2131363642;
    public static final int ID_7F0A073B = 2131363643;
    public static final int ID_7F0A073C = 2131363644;
    public static final int ID_7F0A073D = 2131363645;
    public static final int ID_7F0A0746 = 2131363654;
    public static final int ID_7F0A0756 = 2131363670;
    public static final int ID_7F0A0766 = 2131363686;
    public static final int ID_7F0A0767 = 2131363687;
    public static final int ID_7F0A0768 = 2131363688;
    public static final int ID_7F0A0769 = 2131363689;
    public static final int ID_7F0A076A = 2131363690;
    public static final int ID_7F0A0775 = 2131363701;
    public static final int ID_7F0A0782 = 2131363714;
    public static final int ID_7F0A0783 = 2131363715;
    public static final int ID_7F0A0785 = 2131363717;
    public static final int ID_7F0A0786 = 2131363718;
    public static final int ID_7F0A0787 = 2131363719;
    public static final int ID_7F0A07C2 = 2131363778;
    public static final int ID_7F0A07C6 = 2131363782;
    public static final int ID_7F0A07C7 = 2131363783;
    public static final int ID_7F0A07C8 = 2131363784;
    /**
     * This single value is followed by seven consecutive fields from 2131363840 to 2131363846,
     * then six more from 2131363858 to 2131363863.
     */
    public static final int ID_7F0A07FC = 2131363836;
    public static final int ID_7F0A0800 = 2131363840;
    public static final int ID_7F0A0801 = 2131363841;
    public static final int ID_7F0A0802 = 2131363842;
    public static final int ID_7F0A0803 = 2131363843;
    public static final int ID_7F0A0804 = 2131363844;
    public static final int ID_7F0A0805 = 2131363845;
    public static final int ID_7F0A0806 = 2131363846;
    public static final int ID_7F0A0812 = 2131363858;
    public static final int ID_7F0A0813 = 2131363859;
    public static final int ID_7F0A0814 = 2131363860;
    public static final int ID_7F0A0815 = 2131363861;
    public static final int ID_7F0A0816 = 2131363862;
    public static final int ID_7F0A0817 = 2131363863;
    public static final int ID_7F0A0822 = 2131363874;
    /**
     * The last and largest literal; the aliases that follow are not part of this numeric sequence
     * and take whatever values the matching R.id fields hold.
     */
    public static final int ID_7F0A082D = 2131363885;

    /**
     * Names the account screens and bindings read, set from the generated R.
     */
    public static final int action_button = R.id.action_button;
    /**
     * Each alias keeps the exact spelling of the R.id field it copies, so the source of any name
     * below can be found by searching for the same identifier.
     */
    public static final int check_box = R.id.check_box;
    public static final int divider = R.id.divider;
    /**
     * FRAGMENT_CONTAINER and the fragmentContainer field below both copy R.id.fragmentContainer,
     * so the two always hold the same value and code may use either name interchangeably; pointing
     * one at a different field would split callers that expect them equal.
     */
    public static final int FRAGMENT_CONTAINER = R.id.fragmentContainer;
    public static final int fragmentContainer = R.id.fragmentContainer;
    /**
     * The icon fields are listed in string order of their names rather than by numeric suffix,
     * which is why icon10 and icon11 come straight after icon1; the numbered set runs from 1 to
     * 11.
     */
    public static final int icon1 = R.id.icon1;
    public static final int icon10 = R.id.icon10;
    public static final int icon11 = R.id.icon11;
    public static final int icon2 = R.id.icon2;
    public static final int icon3 = R.id.icon3;
    public static final int icon4 = R.id.icon4;
    public static final int icon5 = R.id.icon5;
    public static final int icon6 = R.id.icon6;
    public static final int icon7 = R.id.icon7;
    public static final int icon8 = R.id.icon8;
    public static final int icon9 = R.id.icon9;
    /**
     * The four ordinal icon names are likewise in alphabetical order, so fourth appears before
     * second and third.
     */
    public static final int icon_first = R.id.icon_first;
    public static final int icon_fourth = R.id.icon_fourth;
    public static final int icon_second = R.id.icon_second;
    public static final int icon_third = R.id.icon_third;
    /**
     * The numbered label fields run from 1 to 12, one more than the numbered icon fields, and are
     * ordered by name in the same way, with label10 through label12 right after label1.
     */
    public static final int label1 = R.id.label1;
    public static final int label10 = R.id.label10;
    public static final int label11 = R.id.label11;
    public static final int label12 = R.id.label12;
    public static final int label2 = R.id.label2;
    public static final int label3 = R.id.label3;
    public static final int label4 = R.id.label4;
    public static final int label5 = R.id.label5;
    public static final int label6 = R.id.label6;
    public static final int label7 = R.id.label7;
    public static final int label8 = R.id.label8;
    public static final int label9 = R.id.label9;
    /**
     * The layout fields mix region words such as header, body and footer with the number words one
     * to four, all listed alphabetically rather than by position on screen.
     */
    public static final int layout_body = R.id.layout_body;
    public static final int layout_footer = R.id.layout_footer;
    public static final int layout_four = R.id.layout_four;
    public static final int layout_header = R.id.layout_header;
    public static final int layout_one = R.id.layout_one;
    public static final int layout_three = R.id.layout_three;
    public static final int layout_top = R.id.layout_top;
    public static final int layout_two = R.id.layout_two;
    /**
     * Like every alias from action_button down to title_text, these take their values from R.id
     * rather than from a number typed here.
     */
    public static final int loading_image = R.id.loading_image;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int text_view = R.id.text_view;
    public static final int title_text = R.id.title_text;
}
