/*
 * Defines a closed set of integer result codes as singleton constants and maps raw wire integers
 * back to them. The integer passed to each constructor is the value a Thrift peer sends, and
 * findByValue is the reverse lookup.
 */
package com.rendalia.update.protocol;

import org.apache.thrift.TEnum;

/**
 * Implements TEnum as a class with a fixed set of instances rather than a Java enum; the private
 * constructor means only these constants exist, so codes can be compared with ==.
 */
public class Code implements org.apache.thrift.TEnum {
  public static final Code OK = new Code(0);
  public static final Code False = new Code(1);
  public static final Code ParamError = new Code(2);
  public static final Code OutBounds = new Code(3);
  public static final Code Unknown = new Code(4);
  public static final Code NetworkError = new Code(5);
  public static final Code NotSupported = new Code(6);
  public static final Code ApiLowVersion = new Code(7);
  /**
   * Values are not contiguous: 8 and 9 have no constant, and the groups start again at 10, 100,
   * 110 and 120.
   */
  public static final Code Duplicate = new Code(10);
  public static final Code Already = new Code(11);
  public static final Code NotExist = new Code(12);
  public static final Code IsProtected = new Code(13);
  public static final Code NotReady = new Code(14);
  public static final Code NotEnough = new Code(15);
  public static final Code LoginError = new Code(100);
  public static final Code LoginLowVersion = new Code(101);
  public static final Code LoginDuplicate = new Code(102);
  public static final Code LoginAlready = new Code(103);
  public static final Code Blocked = new Code(104);
  public static final Code ServerError = new Code(110);
  public static final Code ServerBusy = new Code(111);
  public static final Code Expired = new Code(120);

  private final int value;

  private Code(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static Code findByValue(int value) {   
    // Each case returns the shared constant, so findByValue(12) yields the same NotExist instance
    // as the field. An undefined value such as 8 or 200 falls to default and returns null, which
    // callers must check.
    switch (value) {
      case 0:
        return OK;
      case 1:
        return False;
      case 2:
        return ParamError;
      case 3:
        return OutBounds;
      case 4:
        return Unknown;
      case 5:
        return NetworkError;
      case 6:
        return NotSupported;
      case 7:
        return ApiLowVersion;
      case 10:
        return Duplicate;
      case 11:
        return Already;
      case 12:
        return NotExist;
      case 13:
        return IsProtected;
      case 14:
        return NotReady;
      case 15:
        return NotEnough;
      case 100:
        return LoginError;
      case 101:
        return LoginLowVersion;
      case 102:
        return LoginDuplicate;
      case 103:
        return LoginAlready;
      case 104:
        return Blocked;
      case 110:
        return ServerError;
      case 111:
        return ServerBusy;
      case 120:
        return Expired;
      default:
        return null;
    }
  }
}
