/*
 * Defines seventeen controller kinds as type-safe constants with int values 1 to 17 and maps an
 * int from ControllerInfo's type field back to its constant.
 */
package com.rendalia.update.protocol;

import org.apache.thrift.TEnum;

/**
 * Kind of a ControllerInfo, carried in its type field.
 */
public class ControllerType implements TEnum {
  /**
   * The private constructor makes these the only instances, one per value, so == compares kinds
   * correctly.
   */
  public static final ControllerType COUNT_LIMIT = new ControllerType(1);
  public static final ControllerType MIN_INTERVAL = new ControllerType(2);
  public static final ControllerType FOREVER = new ControllerType(3);
  public static final ControllerType APP_START_LIMIT = new ControllerType(4);
  public static final ControllerType APP_INSTALL_LIMIT = new ControllerType(5);
  public static final ControllerType PACKAGE_BLACK_LIST = new ControllerType(6);
  public static final ControllerType PACKAGE_WHITE_LIST = new ControllerType(7);
  public static final ControllerType DURATION = new ControllerType(8);
  public static final ControllerType GRAY = new ControllerType(9);
  public static final ControllerType PACKAGE_VERSION = new ControllerType(10);
  public static final ControllerType RANDOM = new ControllerType(11);
  public static final ControllerType RANDOM_STATEFUL = new ControllerType(12);
  public static final ControllerType COUNTRY = new ControllerType(13);
  public static final ControllerType LANGUAGE = new ControllerType(14);
  public static final ControllerType LOCALE = new ControllerType(15);
  public static final ControllerType COUNT_INTERVAL = new ControllerType(16);
  public static final ControllerType VARIANT_INTERVAL = new ControllerType(17);

  /**
   * The int carried in ControllerInfo's type field on the wire and in JSON.
   */
  private final int value;

  private ControllerType(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find the enum type by its integer value.
   * @return null if the value is not found.
   */
  public static ControllerType findByValue(int value) { 
    // Returns the shared instance, so findByValue(5) == APP_INSTALL_LIMIT holds. Any value outside
    // 1 to 17 gives null, including the 0 of a ControllerInfo whose type was never set, so callers
    // must handle null.
    switch (value) {
      case 1:
        return COUNT_LIMIT;
      case 2:
        return MIN_INTERVAL;
      case 3:
        return FOREVER;
      case 4:
        return APP_START_LIMIT;
      case 5:
        return APP_INSTALL_LIMIT;
      case 6:
        return PACKAGE_BLACK_LIST;
      case 7:
        return PACKAGE_WHITE_LIST;
      case 8:
        return DURATION;
      case 9:
        return GRAY;
      case 10:
        return PACKAGE_VERSION;
      case 11:
        return RANDOM;
      case 12:
        return RANDOM_STATEFUL;
      case 13:
        return COUNTRY;
      case 14:
        return LANGUAGE;
      case 15:
        return LOCALE;
      case 16:
        return COUNT_INTERVAL;
      case 17:
        return VARIANT_INTERVAL;
      default:
        return null;
    }
  }
}
