/*
 * Defines a business exception whose constructor always passes one fixed message, code -1 and the
 * MELRIVEL payment method type to its superclass; the message is built once in the static
 * initializer by XOR-ing each character with a key chosen by its position.
 */
package ch.datatrans.payment;

public class MELRIVELNotInstalledException extends BusinessException {
  private static final String MESSAGE;
  public MELRIVELNotInstalledException() {
    super(MESSAGE, -1, PaymentMethodType.MELRIVEL);
  }

  static {
    // The message is XOR-ed character by character with a rolling five-value key
    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    do {
      // Example: position 7 gives 7 % 5 = 2, which falls to key 38; position 5 gives 0 and key
      // 122.
      int shift = pos % 5;
      int key;
      if (shift != 0) {
        if (shift != 1) {
          if (shift != 2) {
            if (shift != 3) {
              key = 23;
            } else {
              key = 84;
            }
          } else {
            key = 38;
          }
        } else {
          key = 116;
        }
      } else {
        key = 122;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    } while (length > pos);
    MESSAGE = new String(chars).intern();
  }
}
