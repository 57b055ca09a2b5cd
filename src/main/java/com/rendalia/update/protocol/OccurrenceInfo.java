/*
 * Holds two optional lists, time spans of TimeSpanInfo and controllers of ControllerInfo, and
 * moves them over Thrift as fields 1 and 2 or through a JSONObject as arrays under "timeSpans" and
 * "controllers". Each list is unset when its Vector is null, and the two are handled independently
 * everywhere. Serialisation of the elements themselves is handed to each element's own read and
 * write, so this class only frames the lists. The copy constructor rebuilds every element through
 * the element's copy constructor, and equals and compareTo look at timeSpans before controllers.
 */
package com.rendalia.update.protocol;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONArray;
import org.json.JSONObject;

public class OccurrenceInfo implements TBase{
  /**
   * Struct descriptor with an empty name, used only to open the struct in write(TProtocol).
   */
  private static final TStruct STRUCT_DESC = new TStruct("");
  /**
   * The names double as JSON keys, and the ids 1 and 2 are what the read(TProtocol) switch matches
   * on.
   */
  private static final TField TIME_SPANS_FIELD_DESC = new TField("timeSpans", TType.LIST, (short)1);
  private static final TField CONTROLLERS_FIELD_DESC = new TField("controllers", TType.LIST, (short)2);

  /**
   * Null means unset; the casts in the copy constructor and writers assume the time-span list
   * holds only TimeSpanInfo and the controller list only ControllerInfo.
   */
  private Vector timeSpans;
  private Vector controllers;

  // Default constructor.
  public OccurrenceInfo() {
  }

  // Constructor for all fields.
  public OccurrenceInfo(
    Vector timeSpans,
    Vector controllers)
  {
    this();
    this.timeSpans = timeSpans;
    this.controllers = controllers;
  }

  // Performs a deep copy on <i>other</i>.
  public OccurrenceInfo(OccurrenceInfo other) {
    // Each element goes through TimeSpanInfo's copy constructor, so the new list holds new element
    // objects rather than the source's references; an unset source list stays unset here.
    if (other.isSetTimeSpans()) {
      Vector __this__timeSpans = new Vector();
      for (Enumeration other_enum = other.timeSpans.elements(); other_enum.hasMoreElements(); ) {
  
        TimeSpanInfo other_element = (TimeSpanInfo)other_enum.nextElement();
  
        TimeSpanInfo __this__timeSpans_copy = new TimeSpanInfo(other_element);
  
        __this__timeSpans.addElement(__this__timeSpans_copy);
      }
      this.timeSpans = __this__timeSpans;
    }
    // Same rebuilding as for time spans, done separately so one list may be set while the other is
    // not.
    if (other.isSetControllers()) {
      Vector __this__controllers = new Vector();
      for (Enumeration other_enum = other.controllers.elements(); other_enum.hasMoreElements(); ) {
  
        ControllerInfo other_element = (ControllerInfo)other_enum.nextElement();
  
        ControllerInfo __this__controllers_copy = new ControllerInfo(other_element);
  
        __this__controllers.addElement(__this__controllers_copy);
      }
      this.controllers = __this__controllers;
    }
  }

  public OccurrenceInfo deepCopy() {
    return new OccurrenceInfo(this);
  }

  public void clear() {
    this.timeSpans = null;
    this.controllers = null;
  }

  public int getTimeSpansSize() {
    return (this.timeSpans == null) ? 0 : this.timeSpans.size();
  }

  /**
   * Returns null rather than an empty enumeration when the list is unset, so callers must check
   * before iterating.
   */
  public Enumeration getTimeSpansEnumeration() {
    return (this.timeSpans == null) ? null : this.timeSpans.elements();
  }

  /**
   * Creates the list on first use, so adding to an unset list makes it set.
   */
  public void addToTimeSpans(TimeSpanInfo elem) {
    if (this.timeSpans == null) {
      this.timeSpans = new Vector();
    }
    this.timeSpans.addElement(elem);
  }

  public Vector getTimeSpans() {
    return this.timeSpans;
  }

  public void setTimeSpans(Vector timeSpans) {
    this.timeSpans = timeSpans;
  }

  public void unsetTimeSpans() {
    this.timeSpans = null;
  }

  // Returns true if field timeSpans is set (has been assigned a value) and false otherwise
  public boolean isSetTimeSpans() {
    return this.timeSpans != null;
  }

  /**
   * Passing true changes nothing because being set only depends on the Vector being non-null;
   * false clears the list.
   */
  public void setTimeSpansIsSet(boolean value) {
    if (!value) {
      this.timeSpans = null;
    }
  }

  public int getControllersSize() {
    return (this.controllers == null) ? 0 : this.controllers.size();
  }

  public Enumeration getControllersEnumeration() {
    return (this.controllers == null) ? null : this.controllers.elements();
  }

  public void addToControllers(ControllerInfo elem) {
    if (this.controllers == null) {
      this.controllers = new Vector();
    }
    this.controllers.addElement(elem);
  }

  public Vector getControllers() {
    return this.controllers;
  }

  public void setControllers(Vector controllers) {
    this.controllers = controllers;
  }

  public void unsetControllers() {
    this.controllers = null;
  }

  // Returns true if field controllers is set (has been assigned a value) and false otherwise
  public boolean isSetControllers() {
    return this.controllers != null;
  }

  /**
   * Same rule as setTimeSpansIsSet: only false has an effect.
   */
  public void setControllersIsSet(boolean value) {
    if (!value) {
      this.controllers = null;
    }
  }


  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof OccurrenceInfo)
      return this.equals((OccurrenceInfo)that);
    return false;
  }

  public boolean equals(OccurrenceInfo that) {
    if (that == null)
      return false;

    // Both unset is equal and exactly one set is unequal; when both are set, Vector.equals
    // compares elements pairwise in order, so [a, b] and [b, a] are unequal.
    boolean this_present_timeSpans = true && this.isSetTimeSpans();
    boolean that_present_timeSpans = true && that.isSetTimeSpans();
    if (this_present_timeSpans || that_present_timeSpans) {
      if (!(this_present_timeSpans && that_present_timeSpans))
        return false;
      if (!this.timeSpans.equals(that.timeSpans))
        return false;
    }

    // Controllers are only reached when the time spans already matched.
    boolean this_present_controllers = true && this.isSetControllers();
    boolean that_present_controllers = true && that.isSetControllers();
    if (this_present_controllers || that_present_controllers) {
      if (!(this_present_controllers && that_present_controllers))
        return false;
      if (!this.controllers.equals(that.controllers))
        return false;
    }

    return true;
  }

  public int hashCode() {
    return 0;
  }

  /**
   * Order is by class name for different classes, then time-span set-ness, time-span contents,
   * controller set-ness and controller contents. For example, if neither has time spans and only
   * the other has controllers, the result is negative.
   */
  public int compareTo(Object otherObject) {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    OccurrenceInfo other = (OccurrenceInfo)otherObject;

    lastComparison = TBaseHelper.compareTo(this.isSetTimeSpans(), other.isSetTimeSpans());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetTimeSpans()) {
      lastComparison = TBaseHelper.compareTo(this.timeSpans, other.timeSpans);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetControllers(), other.isSetControllers());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetControllers()) {
      lastComparison = TBaseHelper.compareTo(this.controllers, other.controllers);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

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
        case 1: // TIME_SPANS
          // A field with a known id but another wire type is skipped rather than rejected, as is
          // any unknown id in the default branch.
          if (field.type == TType.LIST) {
            {
              TList _list48 = iprot.readListBegin();
              // Replaces any earlier list; each element starts empty and reads its own nested
              // struct from the same stream, consuming it up to that struct's end before the next
              // is read.
              this.timeSpans = new Vector(_list48.size);
              for (int _i49 = 0; _i49 < _list48.size; ++_i49)
              {
                TimeSpanInfo _elem50 = new TimeSpanInfo();
                _elem50.read(iprot);
                this.timeSpans.addElement(_elem50);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // CONTROLLERS
          if (field.type == TType.LIST) {
            {
              TList _list51 = iprot.readListBegin();
              // Controllers follow the same pattern as time spans: the header count sizes the
              // Vector and fixes how many element structs are read.
              this.controllers = new Vector(_list51.size);
              for (int _i52 = 0; _i52 < _list51.size; ++_i52)
              {
                ControllerInfo _elem53 = new ControllerInfo();
                _elem53.read(iprot);
                this.controllers.addElement(_elem53);
              }
              iprot.readListEnd();
            }
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
          break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // An unset list omits the field, while an empty list still writes a header with count 0, so
    // the reader can tell them apart.
    if (this.timeSpans != null) {
      oprot.writeFieldBegin(TIME_SPANS_FIELD_DESC);
      {
        // The header announces struct elements and the current size, which must match the number
        // of element writes that follow.
        oprot.writeListBegin(new TList(TType.STRUCT, this.timeSpans.size()));
        for (Enumeration _iter54_enum = this.timeSpans.elements(); _iter54_enum.hasMoreElements(); ) {
          TimeSpanInfo _iter54 = (TimeSpanInfo)_iter54_enum.nextElement();
          _iter54.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    // Controllers are written after time spans, but the reader matches fields by id, so this order
    // is not needed when reading back.
    if (this.controllers != null) {
      oprot.writeFieldBegin(CONTROLLERS_FIELD_DESC);
      {
        oprot.writeListBegin(new TList(TType.STRUCT, this.controllers.size()));
        for (Enumeration _iter55_enum = this.controllers.elements(); _iter55_enum.hasMoreElements(); ) {
          ControllerInfo _iter55 = (ControllerInfo)_iter55_enum.nextElement();
          _iter55.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * No checks here, so the validate calls in read and write never throw.
   */
  public void validate() throws TException {
  }

  public void read(JSONObject obj) throws TException 
  {
    validate();
    try {
    // When a key is absent the matching list keeps its current value and is not cleared.
    if (obj.has(TIME_SPANS_FIELD_DESC.name())) {
    {
    JSONArray _list56=obj.optJSONArray(TIME_SPANS_FIELD_DESC.name());
    this.timeSpans = new Vector(_list56.length());
    TimeSpanInfo _elem57;
    for (int  _i58 = 0; _i58 < _list56.length(); ++_i58)
    {
      TimeSpanInfo _elem61 = new TimeSpanInfo();
      _elem57 = _elem61;
      // Each array slot is fetched with optJSONObject and handed to a fresh element's JSON reader;
      // the element is added after reading, keeping array order.
      _elem61.read(_list56.optJSONObject(_i58));
      this.timeSpans.addElement(_elem57);
    }
    }
    }
    if (obj.has(CONTROLLERS_FIELD_DESC.name())) {
    {
    JSONArray _list62=obj.optJSONArray(CONTROLLERS_FIELD_DESC.name());
    this.controllers = new Vector(_list62.length());
    ControllerInfo _elem63;
    for (int  _i64 = 0; _i64 < _list62.length(); ++_i64)
    {
      ControllerInfo _elem67 = new ControllerInfo();
      _elem63 = _elem67;
      _elem67.read(_list62.optJSONObject(_i64));
      this.controllers.addElement(_elem63);
    }
    }
    }
    }
    catch (Exception e) {
      // Any runtime failure from the JSON library or an element reader is rethrown as a
      // TException.
      throw new TException(e);
    }
  }

  public void write(JSONObject obj) throws TException 
  {
    validate();
    try {
    // Each element writes itself into a new JSONObject that is then appended, so the array keeps
    // the Vector's order; an unset list puts no key.
    if (this.timeSpans != null) {
    JSONArray _list68=new JSONArray();
    for (Enumeration _iter68_enum = this.timeSpans.elements(); _iter68_enum.hasMoreElements(); ) {
      TimeSpanInfo _iter68 = (TimeSpanInfo)_iter68_enum.nextElement();
      TimeSpanInfo _iter68_value =  _iter68;
      JSONObject _iter68_value_json = new JSONObject();
      
      _iter68_value.write(_iter68_value_json);
      _list68.put(_iter68_value_json);
    }
    obj.put(TIME_SPANS_FIELD_DESC.name(), _list68);
    }
    // Controllers are encoded the same way under their own key, independent of whether time spans
    // were written.
    if (this.controllers != null) {
    JSONArray _list69=new JSONArray();
    for (Enumeration _iter69_enum = this.controllers.elements(); _iter69_enum.hasMoreElements(); ) {
      ControllerInfo _iter69 = (ControllerInfo)_iter69_enum.nextElement();
      ControllerInfo _iter69_value =  _iter69;
      JSONObject _iter69_value_json = new JSONObject();
      
      _iter69_value.write(_iter69_value_json);
      _list69.put(_iter69_value_json);
    }
    obj.put(CONTROLLERS_FIELD_DESC.name(), _list69);
    }
    }
    catch (Exception e) {
      throw new TException(e);
    }
  }

}
