package com.rendalia.update.protocol;

import org.apache.thrift.TEnum;

/**
 * Kind of a TimeSpanInfo, carried in its type field.
 */
public class TimeSpanType implements TEnum {
  public static final TimeSpanType DAILY = new TimeSpanType(1);
  public static final TimeSpanType ABSOLUTE = new TimeSpanType(2);
  public static final TimeSpanType FOREVER = new TimeSpanType(3);
  public static final TimeSpanType TODAY = new TimeSpanType(4);

  private final int value;

  private TimeSpanType(int value) {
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
  public static TimeSpanType findByValue(int value) { 
    switch (value) {
      case 1:
        return DAILY;
      case 2:
        return ABSOLUTE;
      case 3:
        return FOREVER;
      case 4:
        return TODAY;
      default:
        return null;
    }
  }
}
