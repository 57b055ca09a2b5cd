/*
 * Holds a time span as three primitive fields and moves it to and from a Thrift protocol stream or
 * a JSONObject. A flag vector records which fields were assigned. The getters ignore the flags, so
 * an unset field reads as its stored value, which is 0 after construction or clear. Reads match
 * fields by id and wire type and skip the rest, while writes always emit all three fields in id
 * order. Equality looks only at values, but ordering also weighs the flags.
 */
package com.rendalia.update.protocol;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;

/**
 * A time span: type (a TimeSpanType value), timeStart and timeEnd as fields 1 to 3.
 */
public class TimeSpanInfo implements TBase {
  private static final TStruct STRUCT_DESC = new TStruct("");
  /**
   * read matches these ids and the JSON methods use these names as keys, so renumbering a field
   * changes which wire field fills it, and renaming one changes its JSON key.
   */
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short)1);
  private static final TField TIME_START_FIELD_DESC = new TField("timeStart", TType.I64, (short)2);
  private static final TField TIME_END_FIELD_DESC = new TField("timeEnd", TType.I64, (short)3);

  /**
   * Holds a TimeSpanType value, but any int is stored, and TimeSpanType.findByValue returns null
   * for values outside 1 to 4.
   */
  private int type;
  private long timeStart;
  private long timeEnd;

  // isset id assignments
  private static final int __TYPE_ISSET_ID = 0;
  private static final int __TIMESTART_ISSET_ID = 1;
  private static final int __TIMEEND_ISSET_ID = 2;
  /**
   * One flag per field, indexed by the ISSET_ID constants; since primitives cannot be null, this
   * is the only record of whether a field was assigned.
   */
  private boolean[] __isset_vector = new boolean[3];

  public TimeSpanInfo() {
  }

  public TimeSpanInfo(
    int type,
    long timeStart,
    long timeEnd)
  {
    // Each field is marked set even when its value is 0, which compareTo tells apart from a
    // default-constructed instance.
    this();
    this.type = type;
    setTypeIsSet(true);
    this.timeStart = timeStart;
    setTimeStartIsSet(true);
    this.timeEnd = timeEnd;
    setTimeEndIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TimeSpanInfo(TimeSpanInfo other) {
    // Flags are copied along with the values, so the copy reports the same fields as set.
    System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
    this.type = other.type;
    this.timeStart = other.timeStart;
    this.timeEnd = other.timeEnd;
  }

  public TimeSpanInfo deepCopy() {
    return new TimeSpanInfo(this);
  }

  /**
   * Resets flags as well as values, so a cleared instance equals a new one and compareTo between
   * them gives 0.
   */
  public void clear() {
    setTypeIsSet(false);
    this.type = 0;
    setTimeStartIsSet(false);
    this.timeStart = 0;
    setTimeEndIsSet(false);
    this.timeEnd = 0;
  }

  public int getType() {
    return this.type;
  }

  public void setType(int type) {
    this.type = type;
    setTypeIsSet(true);
  }

  /**
   * Clears only the flag; getType still returns the old value and write still sends it. The other
   * unset methods behave the same way.
   */
  public void unsetType() {
    __isset_vector[__TYPE_ISSET_ID] = false;
  }

  /** Returns true if field type is set (has been asigned a value) and false otherwise */
  public boolean isSetType() {
    return __isset_vector[__TYPE_ISSET_ID];
  }

  public void setTypeIsSet(boolean value) {
    __isset_vector[__TYPE_ISSET_ID] = value;
  }

  public long getTimeStart() {
    return this.timeStart;
  }

  public void setTimeStart(long timeStart) {
    this.timeStart = timeStart;
    setTimeStartIsSet(true);
  }

  public void unsetTimeStart() {
    __isset_vector[__TIMESTART_ISSET_ID] = false;
  }

  /** Returns true if field timeStart is set (has been asigned a value) and false otherwise */
  public boolean isSetTimeStart() {
    return __isset_vector[__TIMESTART_ISSET_ID];
  }

  public void setTimeStartIsSet(boolean value) {
    __isset_vector[__TIMESTART_ISSET_ID] = value;
  }

  public long getTimeEnd() {
    return this.timeEnd;
  }

  public void setTimeEnd(long timeEnd) {
    this.timeEnd = timeEnd;
    setTimeEndIsSet(true);
  }

  public void unsetTimeEnd() {
    __isset_vector[__TIMEEND_ISSET_ID] = false;
  }

  /** Returns true if field timeEnd is set (has been asigned a value) and false otherwise */
  public boolean isSetTimeEnd() {
    return __isset_vector[__TIMEEND_ISSET_ID];
  }

  public void setTimeEndIsSet(boolean value) {
    __isset_vector[__TIMEEND_ISSET_ID] = value;
  }

  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TimeSpanInfo)
      return this.equals((TimeSpanInfo)that);
    return false;
  }

  /**
   * All three fields are primitives and are compared by value whatever their isset flags say.
   */
  public boolean equals(TimeSpanInfo that) {
    if (that == null)
      return false;

    // Both presence flags are fixed at true, so each block reduces to a value comparison and the
    // method returns false at the first differing field.
    boolean this_present_type = true;
    boolean that_present_type = true;
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (this.type != that.type)
        return false;
    }

    boolean this_present_timeStart = true;
    boolean that_present_timeStart = true;
    if (this_present_timeStart || that_present_timeStart) {
      if (!(this_present_timeStart && that_present_timeStart))
        return false;
      if (this.timeStart != that.timeStart)
        return false;
    }

    boolean this_present_timeEnd = true;
    boolean that_present_timeEnd = true;
    if (this_present_timeEnd || that_present_timeEnd) {
      if (!(this_present_timeEnd && that_present_timeEnd))
        return false;
      if (this.timeEnd != that.timeEnd)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public int compareTo(Object otherObject) {
    // An object of a different class is ordered by class name; a null argument throws
    // NullPointerException here.
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    TimeSpanInfo typedOther = (TimeSpanInfo)otherObject;

    // Fields are compared in id order, and a differing flag decides first, with unset sorting
    // before set; values are compared only when both are set. Example: TimeSpanInfo(0, 0, 0)
    // equals new TimeSpanInfo(), yet comparing it to that instance gives a positive result because
    // only its type flag is set.
    lastComparison = TBaseHelper.compareTo(isSetType(), typedOther.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      lastComparison = TBaseHelper.compareTo(this.type, typedOther.type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetTimeStart(), typedOther.isSetTimeStart());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimeStart()) {
      lastComparison = TBaseHelper.compareTo(this.timeStart, typedOther.timeStart);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetTimeEnd(), typedOther.isSetTimeEnd());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimeEnd()) {
      lastComparison = TBaseHelper.compareTo(this.timeEnd, typedOther.timeEnd);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Fields may come in any order, and a repeated id overwrites the earlier value. Fields missing
   * from the stream keep their current value and flag, so call clear before reusing an instance.
   */
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id)
      {
        case 1: // TYPE
          // A known id with an unexpected wire type is skipped, leaving that field and its flag
          // unchanged.
          if (field.type == TType.I32) {
            this.type = iprot.readI32();
            setTypeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // TIME_START
          if (field.type == TType.I64) {
            this.timeStart = iprot.readI64();
            setTimeStartIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // TIME_END
          if (field.type == TType.I64) {
            this.timeEnd = iprot.readI64();
            setTimeEndIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * All three fields are written whatever their flags, so an unset field goes out as its stored
   * value and a reader will mark it set.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(TYPE_FIELD_DESC);
    oprot.writeI32(this.type);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(TIME_START_FIELD_DESC);
    oprot.writeI64(this.timeStart);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(TIME_END_FIELD_DESC);
    oprot.writeI64(this.timeEnd);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Checks that the struct is valid
   */
  public void validate() throws TException {
  }

  /**
   * Reads data from a json representation
   *
   * @param obj The json object to read from.
   * @throws TException if there is an error reading the data
   */
  public void read(JSONObject obj) throws TException {
    validate();
    try {
      // Only keys present in obj are read, and each one sets its flag. optInt and optLong give 0
      // for a value they cannot convert, so {"type":"x"} yields type 0 marked set, while an absent
      // timeStart keeps its old value and flag.
      if (obj.has(TYPE_FIELD_DESC.name())) {
        this.type = obj.optInt(TYPE_FIELD_DESC.name());
        setTypeIsSet(true);
      }
      if (obj.has(TIME_START_FIELD_DESC.name())) {
        this.timeStart = obj.optLong(TIME_START_FIELD_DESC.name());
        setTimeStartIsSet(true);
      }
      if (obj.has(TIME_END_FIELD_DESC.name())) {
        this.timeEnd = obj.optLong(TIME_END_FIELD_DESC.name());
        setTimeEndIsSet(true);
      }

    } catch (Exception e) {
      // Errors inside the block, including a null obj, are wrapped in TException.
      throw new TException(e);
    }
  }


  /**
   * Writes data as a json object
   *
   * @param obj The json object to write to.
   * @throws TException if there is an error writing the data
   */
  public void write(JSONObject obj) throws TException {
    validate();
    try {
      // Boxing selects put(String, Object). Every key is written whatever the flags, and each
      // replaces any existing key of the same name.
      Integer v_type = this.type;
      obj.put(TYPE_FIELD_DESC.name(), v_type);
      Long v_timeStart = this.timeStart;
      obj.put(TIME_START_FIELD_DESC.name(), v_timeStart);
      Long v_timeEnd = this.timeEnd;
      obj.put(TIME_END_FIELD_DESC.name(), v_timeEnd);

    } catch (Exception e) {
      throw new TException(e);
    }
  }

}
