/*
 * Holds an optional table of string keys mapped to string values and moves it over Thrift as field
 * 1 (a string-to-string map) or through a JSONObject as a nested object under the key "strings". A
 * null table means the field is unset: the copy constructor, equals, compareTo and both writers
 * check for it before touching entries. Reading from either format replaces the whole table
 * instead of merging into it, and the Thrift reader leaves the object's state to the field loop
 * until the stop marker arrives.
 */
package com.rendalia.update.protocol;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;

public class I18nString implements TBase{
  /**
   * Struct descriptor with an empty name, used only to open the struct in write(TProtocol).
   */
  private static final TStruct STRUCT_DESC = new TStruct("");
  /**
   * The name "strings" doubles as the JSON key, and id 1 is the value the read(TProtocol) switch
   * matches on.
   */
  private static final TField STRINGS_FIELD_DESC = new TField("strings", TType.MAP, (short)1);

  /**
   * Null means unset; the casts in the copy constructor and writers assume every key and value is
   * a String.
   */
  private Hashtable strings;

  // Default constructor.
  public I18nString() {
  }

  // Constructor for all fields.
  public I18nString(
    Hashtable strings)
  {
    this();
    this.strings = strings;
  }

  // Performs a deep copy on <i>other</i>.
  public I18nString(I18nString other) {
    // An unset source leaves this copy unset as well, so isSetStrings agrees between the two.
    if (other.isSetStrings()) {
      // A new table means later puts or removals on either object do not show in the other; the
      // String keys and values are reused as the same references.
      Hashtable __this__strings = new Hashtable();
      for (Enumeration other_enum = other.strings.keys(); other_enum.hasMoreElements(); ) {
  
        String other_element_key = (String)other_enum.nextElement();
        String other_element_value = (String)other.strings.get(other_element_key);
  
        String __this__strings_copy_key = other_element_key;
  
        String __this__strings_copy_value = other_element_value;
  
        __this__strings.put(__this__strings_copy_key, __this__strings_copy_value);
      }
      this.strings = __this__strings;
    }
  }

  public I18nString deepCopy() {
    return new I18nString(this);
  }

  public void clear() {
    this.strings = null;
  }

  public int getStringsSize() {
    return (this.strings == null) ? 0 : this.strings.size();
  }

  /**
   * Creates the table on first use; Hashtable.put throws NullPointerException for a null key or
   * value.
   */
  public void putToStrings(String key, String val) {
    if (this.strings == null) {
      this.strings = new Hashtable();
    }
    this.strings.put(key, val);
  }

  public Hashtable getStrings() {
    return this.strings;
  }

  public void setStrings(Hashtable strings) {
    this.strings = strings;
  }

  public void unsetStrings() {
    this.strings = null;
  }

  // Returns true if field strings is set (has been assigned a value) and false otherwise
  public boolean isSetStrings() {
    return this.strings != null;
  }

  /**
   * Passing true changes nothing, because being set only depends on the table being non-null;
   * false clears the table.
   */
  public void setStringsIsSet(boolean value) {
    if (!value) {
      this.strings = null;
    }
  }


  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof I18nString)
      return this.equals((I18nString)that);
    return false;
  }

  public boolean equals(I18nString that) {
    if (that == null)
      return false;

    // Both unset counts as equal and exactly one set as unequal; when both are set,
    // Hashtable.equals compares entries, so {en=Hi} equals {en=Hi} whatever the insertion order.
    boolean this_present_strings = true && this.isSetStrings();
    boolean that_present_strings = true && that.isSetStrings();
    if (this_present_strings || that_present_strings) {
      if (!(this_present_strings && that_present_strings))
        return false;
      if (!this.strings.equals(that.strings))
        return false;
    }

    return true;
  }

  public int hashCode() {
    return 0;
  }

  /**
   * Objects of different classes are ordered by class name; otherwise set-ness is compared first
   * and the tables only when both are set.
   */
  public int compareTo(Object otherObject) {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    I18nString other = (I18nString)otherObject;

    lastComparison = TBaseHelper.compareTo(this.isSetStrings(), other.isSetStrings());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetStrings()) {
      lastComparison = TBaseHelper.compareTo(this.strings, other.strings);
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
        case 1: // STRINGS
          // A field with id 1 but another wire type is skipped rather than rejected, as is any
          // unknown id in the default branch.
          if (field.type == TType.MAP) {
            {
              TMap _map0 = iprot.readMapBegin();
              // Capacity is twice the announced count, e.g. 5 entries gives an initial capacity of
              // 10.
              this.strings = new Hashtable(2*_map0.size);
              for (int _i1 = 0; _i1 < _map0.size; ++_i1)
              {
                String _key2;
                String _val3;
                // Key is read before value, matching the order write(TProtocol) emits them.
                _key2 = iprot.readString();
                _val3 = iprot.readString();
                this.strings.put(_key2, _val3);
              }
              iprot.readMapEnd();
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
    // An unset table omits the field entirely, while an empty table still writes a map header with
    // count 0, so the reader can tell the two apart.
    if (this.strings != null) {
      oprot.writeFieldBegin(STRINGS_FIELD_DESC);
      {
        oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.strings.size()));
        // Hashtable enumeration order is not fixed, so entries may be written in any order; the
        // reader rebuilds a table, so order carries no meaning.
        for (Enumeration _iter4_enum = this.strings.keys(); _iter4_enum.hasMoreElements(); ) {
          String _iter4 = (String)_iter4_enum.nextElement();
          oprot.writeString(_iter4);
          oprot.writeString((String)this.strings.get(_iter4));
        }
        oprot.writeMapEnd();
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
    // When the key is absent the current table is kept, not cleared.
    if (obj.has(STRINGS_FIELD_DESC.name())) {
    {
    JSONObject _map5=obj.optJSONObject(STRINGS_FIELD_DESC.name());
    this.strings = new Hashtable(2*_map5.length());
    Iterator<String> _iter6=_map5.keys();
    while (_iter6.hasNext())
    {
      String _key8 = _iter6.next();
      String _key9 = _key8;
      String _val7;
      // optString turns a non-string JSON value into its string form instead of failing.
      String _val10=_map5.optString(_key8);
      _val7 = _val10;
      this.strings.put(_key9, _val7);
    }
    }
    }
    }
    catch (Exception e) {
      // Any runtime failure from the JSON library is rethrown as a TException so callers handle
      // one exception type.
      throw new TException(e);
    }
  }

  public void write(JSONObject obj) throws TException 
  {
    validate();
    try {
    // Nothing is put under "strings" when the table is unset.
    if (this.strings != null) {
    JSONObject _map11=new JSONObject();
    for (Enumeration _iter12_enum = this.strings.keys(); _iter12_enum.hasMoreElements(); ) {
      String _iter12 = (String)_iter12_enum.nextElement();
      String _iter12_value =  (String)this.strings.get(_iter12);
      String _iter12_value_json = 
      _iter12_value;
      _map11.put(_iter12, _iter12_value_json);
    }
    obj.put(STRINGS_FIELD_DESC.name(), _map11);
    }
    }
    catch (Exception e) {
      throw new TException(e);
    }
  }

}
