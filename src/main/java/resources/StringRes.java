/*
 * Each field equals the same-named R.string entry in the app's R class. The names are copied as
 * they stand, including the numbered gear_type titles, of which only 1, 3 and 5 appear here.
 */
package resources;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes {
    public static final int auto_pay_first_text = R.string.auto_pay_first_text;
    public static final int auto_pay_prefix = R.string.auto_pay_prefix;
    public static final int auto_pay_second_text = R.string.auto_pay_second_text;
    public static final int gear_type_1_title = R.string.gear_type_1_title;
    public static final int gear_type_3_title = R.string.gear_type_3_title;
    public static final int gear_type_5_title = R.string.gear_type_5_title;
}
