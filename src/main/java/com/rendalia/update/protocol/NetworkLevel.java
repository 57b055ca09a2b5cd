package com.rendalia.update.protocol;

import org.apache.thrift.TEnum;

/**
 * Integer-backed enum used on the wire. The values are not contiguous: WIFI is 10, not 5.
 */
public class NetworkLevel implements TEnum {
  public static final NetworkLevel LEVEL_1G = new NetworkLevel(1);
  public static final NetworkLevel LEVEL_2G = new NetworkLevel(2);
  public static final NetworkLevel LEVEL_3G = new NetworkLevel(3);
  public static final NetworkLevel LEVEL_4G = new NetworkLevel(4);
  public static final NetworkLevel LEVEL_WIFI = new NetworkLevel(10);

  private final int value;

  private NetworkLevel(int value) {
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
  public static NetworkLevel findByValue(int value) { 
    // Codes 5 to 9, and any other unlisted code, return null, so callers must check for null.
    switch (value) {
      case 1:
        return LEVEL_1G;
      case 2:
        return LEVEL_2G;
      case 3:
        return LEVEL_3G;
      case 4:
        return LEVEL_4G;
      case 10:
        return LEVEL_WIFI;
      default:
        return null;
    }
  }
}
