/*
 * Holds string resource IDs, which getString(int) and getText(int) resolve to text for the
 * device's current locale. The ID stays the same for every translation and only the resolved text
 * changes, so displayed text should not be compared against a literal. Values rise in declaration
 * order without repeats. As static final ints they are inlined into every class that reads them,
 * so changing a value means recompiling those classes.
 */
package ch.datatrans.payment;

public abstract class R$string {

    /**
     * Accessibility entries resolve to text only through Resources. View.setContentDescription
     * takes a CharSequence, so it needs getString(id) rather than the int ID itself.
     */
    public static final int datatrans_sdk_accessibility_card_number = 0x7f1300e0;

    public static final int datatrans_sdk_accessibility_clear_card_number = 0x7f1300e1;

    public static final int datatrans_sdk_accessibility_loading = 0x7f1300e2;

    public static final int datatrans_sdk_accessibility_payment_method_ending_in = 0x7f1300e3;

    public static final int datatrans_sdk_cancel = 0x7f1300e9;

    /**
     * If a resolved string holds format placeholders, getString(id, args) fills them, while
     * getString(id) alone leaves them in place. This class carries only the ID, so it cannot show
     * which entries take arguments.
     */
    public static final int datatrans_sdk_confirm_pay_amount_button = 0x7f1300eb;

    public static final int datatrans_sdk_confirm_registration_button = 0x7f1300ec;

    public static final int datatrans_sdk_credit_card_number_input_title = 0x7f1300ed;

    public static final int datatrans_sdk_dcc_choose_currency_title = 0x7f1300f0;

    public static final int datatrans_sdk_dcc_markup_info = 0x7f1300f1;

    public static final int datatrans_sdk_dcc_pay_button_inactive = 0x7f1300f2;

    /**
     * The error_alert_, error_message_ and error_title_ groups are separate IDs with no link
     * between them in this class. Any pairing of a title with a message is made by the code that
     * reads them.
     */
    public static final int datatrans_sdk_error_alert_cancel = 0x7f1300f3;

    public static final int datatrans_sdk_error_alert_ok = 0x7f1300f4;

    public static final int datatrans_sdk_error_alert_retry = 0x7f1300f5;

    public static final int datatrans_sdk_error_message_app_not_installed = 0x7f1300f6;

    public static final int datatrans_sdk_error_message_authentication_failed = 0x7f1300f7;

    public static final int datatrans_sdk_error_message_authentication_failed_short = 0x7f1300f8;

    public static final int datatrans_sdk_error_message_authorize_failed = 0x7f1300f9;

    public static final int datatrans_sdk_error_message_connection_retry = 0x7f1300fa;

    public static final int datatrans_sdk_error_message_generic = 0x7f1300fb;

    public static final int datatrans_sdk_error_message_invalid_credit_card = 0x7f1300fc;

    public static final int datatrans_sdk_error_message_no_secure_connection = 0x7f1300fd;

    public static final int datatrans_sdk_error_message_payment_method_not_available = 0x7f1300ff;

    public static final int datatrans_sdk_error_title_authentication_failed = 0x7f130100;

    public static final int datatrans_sdk_error_title_generic = 0x7f130101;

    public static final int datatrans_sdk_error_title_payment = 0x7f130102;

    public static final int datatrans_sdk_error_title_registration_failed = 0x7f130103;

    /**
     * The three generic_*_card_name IDs differ, so choosing credit, debit or credit-or-debit
     * wording depends only on which constant is passed.
     */
    public static final int datatrans_sdk_generic_credit_card_name = 0x7f130105;

    public static final int datatrans_sdk_generic_credit_or_debit_card_name = 0x7f130106;

    public static final int datatrans_sdk_generic_debit_card_name = 0x7f130107;

    public static final int datatrans_sdk_incorrect_number_hint = 0x7f130108;

    public static final int datatrans_sdk_new_method_selection_title = 0x7f13010a;

    /**
     * The payment_method_ entries keep their resource names as they stand. Look a field up by
     * name; never derive an ID by adding an offset to a neighbour, since the resource build may
     * renumber entries.
     */
    public static final int datatrans_sdk_payment_method_american_express = 0x7f13010c;

    public static final int datatrans_sdk_payment_method_boncard_boncard = 0x7f13010d;

    public static final int datatrans_sdk_payment_method_boncard_gift_card = 0x7f13010e;

    public static final int datatrans_sdk_payment_method_boncard_lunch_check = 0x7f13010f;

    public static final int datatrans_sdk_payment_method_boncard_sbb_voucher = 0x7f130110;

    public static final int datatrans_sdk_payment_method_dankort = 0x7f130111;

    public static final int datatrans_sdk_payment_method_diners_club = 0x7f130112;

    public static final int datatrans_sdk_payment_method_discover = 0x7f130113;

    public static final int datatrans_sdk_payment_method_easypay = 0x7f130114;

    public static final int datatrans_sdk_payment_method_elo_card = 0x7f130115;

    public static final int datatrans_sdk_payment_method_elv = 0x7f130116;

    public static final int datatrans_sdk_payment_method_googlepay = 0x7f130117;

    public static final int datatrans_sdk_payment_method_half_fare_plus = 0x7f130118;

    public static final int datatrans_sdk_payment_method_hipercard = 0x7f130119;

    public static final int datatrans_sdk_payment_method_int = 0x7f13011a;

    public static final int datatrans_sdk_payment_method_jcb = 0x7f13011b;

    public static final int datatrans_sdk_payment_method_klarna = 0x7f13011c;

    public static final int datatrans_sdk_payment_method_maestro = 0x7f13011d;

    public static final int datatrans_sdk_payment_method_mastercard = 0x7f13011e;

    public static final int datatrans_sdk_payment_method_mobile_pay = 0x7f13011f;

    public static final int datatrans_sdk_payment_method_paycard = 0x7f130120;

    public static final int datatrans_sdk_payment_method_paypal = 0x7f130121;

    public static final int datatrans_sdk_payment_method_paysafecard = 0x7f130122;

    public static final int datatrans_sdk_payment_method_postfinance = 0x7f130123;

    public static final int datatrans_sdk_payment_method_postfinance_card = 0x7f130124;

    public static final int datatrans_sdk_payment_method_powerpay = 0x7f130125;

    public static final int datatrans_sdk_payment_method_reka = 0x7f130126;

    public static final int datatrans_sdk_payment_method_samsungpay = 0x7f130127;

    public static final int datatrans_sdk_payment_method_supercard = 0x7f130128;

    public static final int datatrans_sdk_payment_method_swish = 0x7f130129;

    public static final int datatrans_sdk_payment_method_swissbilling = 0x7f13012a;

    public static final int datatrans_sdk_payment_method_swisspass = 0x7f13012b;

    public static final int datatrans_sdk_payment_method_melrivel = 0x7f13012c;

    public static final int datatrans_sdk_payment_method_uatp = 0x7f13012d;

    public static final int datatrans_sdk_payment_method_union_pay = 0x7f13012e;

    public static final int datatrans_sdk_payment_method_vipps = 0x7f13012f;

    public static final int datatrans_sdk_payment_method_visa = 0x7f130130;

    public static final int datatrans_sdk_saved_method_selection_title = 0x7f130131;

    public static final int datatrans_sdk_unknown_card_hint = 0x7f130132;

    /**
     * These two error_pcip_ entries lack the datatrans_sdk_ prefix shared by the other entries,
     * but they resolve through Resources in the same way.
     */
    public static final int error_pcip_payment_method_type_not_valid_message = 0x7f13015d;

    public static final int error_pcip_payment_method_type_not_valid_title = 0x7f13015e;
}
