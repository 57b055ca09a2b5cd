/*
 * Round-trip tests for the Thrift protocol types: ConfigInfo and ConfigJsonRequest written to
 * org.json objects and read back, ConfigInfo read through a TProtocol that replays written values
 * mixed with fields it does not keep, deep copies, equality that tells unset fields from empty
 * ones, and the findByValue lookups of Code and NetworkLevel. The helpers build a ConfigInfo with
 * one updateInfo, one autoUpdateInfo and two autoUpdateInfos, each holding a daily time span and
 * two controllers, so every nested type takes part.
 */
package com.rendalia.update.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class) // org.json comes from the Android runtime
public class ProtocolTest {

    private static I18nString text(String en, String zh) {
        I18nString s = new I18nString();
        s.putToStrings("en", en);
        s.putToStrings("zh", zh);
        return s;
    }

    /**
     * The package length 1L << 33 = 8589934592 does not fit in an int, so the JSON round trip must
     * keep it as a long.
     */
    private static UpdateInfo update(int version) {
        OccurrenceInfo occ = new OccurrenceInfo();
        // A daily window from 3600000 to 7200000 ms.
        occ.addToTimeSpans(new TimeSpanInfo(TimeSpanType.DAILY.getValue(), 3600000L, 7200000L));
        occ.addToControllers(new ControllerInfo(ControllerType.COUNT_LIMIT.getValue(), 3, 86400000L, "x"));
        // The null extra leaves that field unset, so unset nested fields are compared too.
        occ.addToControllers(new ControllerInfo(ControllerType.GRAY.getValue(), 0, 0, null));
        return new UpdateInfo(version, text("New", "新"), text("Fixes", "修复"),
                new PackageInfo("http://127.0.0.1/a.apk", "abc", 1L << 33), occ);
    }

    private static ConfigInfo config() {
        ConfigInfo c = new ConfigInfo();
        c.setUpdateInfo(update(5));
        c.setAutoUpdateInfo(update(6));
        c.addToAutoUpdateInfos(update(7));
        c.addToAutoUpdateInfos(update(8));
        return c;
    }

    @Test
    public void configInfoGoesThroughJsonWhole() throws Exception {
        ConfigInfo c = config();
        JSONObject json = new JSONObject();
        c.write(json);

        JSONObject auto = json.getJSONObject("autoUpdateInfo");
        assertEquals(6, auto.getInt("versionCode"));
        assertEquals(1L << 33, auto.getJSONObject("packageInfo").getLong("length"));
        assertEquals(8, json.getJSONArray("autoUpdateInfos").getJSONObject(1).getInt("versionCode"));

        ConfigInfo back = new ConfigInfo();
        back.read(new JSONObject(json.toString()));
        // A reparse of the serialised text equals the original in every field, nested lists
        // included.
        assertEquals(c, back);

        // the answer of an update check with no update is {}: everything stays unset
        ConfigInfo none = new ConfigInfo();
        none.read(new JSONObject("{}"));
        assertFalse(none.isSetAutoUpdateInfo());
        // An empty object leaves every field unset, so the result equals a new ConfigInfo.
        assertEquals(new ConfigInfo(), none);

        try {
            // A string where a list is expected makes read throw TException.
            new ConfigInfo().read(new JSONObject("{\"autoUpdateInfos\":\"no list\"}"));
            fail();
        } catch (TException expected) {
        }
    }

    /** Hands back, in order, what was written to it. */
    static class ReplayProtocol extends TProtocol {
        /**
         * A FIFO queue: writes append, reads poll the head and cast it, so reads must come in the
         * same order and with the same types as the writes or the cast fails.
         */
        final LinkedList<Object> values = new LinkedList<>();
        public void writeStructBegin(TStruct struct) { }
        public void writeStructEnd() { }
        public void writeFieldBegin(TField field) { values.add(field); }
        public void writeFieldEnd() { }
        /**
         * A STOP field ends the reader's field loop.
         */
        public void writeFieldStop() { values.add(new TField("", TType.STOP, (short) 0)); }
        public void writeMapBegin(TMap map) { values.add(map); }
        public void writeMapEnd() { }
        public void writeListBegin(TList list) { values.add(list); }
        public void writeListEnd() { }
        public void writeBool(boolean b) { values.add(b); }
        public void writeI32(int i32) { values.add(i32); }
        public void writeI64(long i64) { values.add(i64); }
        public void writeString(String str) { values.add(str); }
        /**
         * Returning null works because read is expected to take nothing from the struct header.
         */
        public TStruct readStructBegin() { return null; }
        public void readStructEnd() { }
        public TField readFieldBegin() { return (TField) values.poll(); }
        public void readFieldEnd() { }
        public TMap readMapBegin() { return (TMap) values.poll(); }
        public void readMapEnd() { }
        public TList readListBegin() { return (TList) values.poll(); }
        public void readListEnd() { }
        public TSet readSetBegin() { return (TSet) values.poll(); }
        public void readSetEnd() { }
        public boolean readBool() { return (Boolean) values.poll(); }
        public byte readByte() { return (Byte) values.poll(); }
        public short readI16() { return (Short) values.poll(); }
        public int readI32() { return (Integer) values.poll(); }
        public long readI64() { return (Long) values.poll(); }
        public double readDouble() { return (Double) values.poll(); }
        public String readString() { return (String) values.poll(); }
    }

    @Test
    public void configInfoReadFromAProtocolSkipsTheFieldsItDoesNotKeep() throws Exception {
        ReplayProtocol prot = new ReplayProtocol();
        // A string field and a one-element i64 list that ConfigInfo does not keep come before the
        // real fields, so read has to skip them by their declared types.
        prot.writeFieldBegin(new TField("bulletin", TType.STRING, (short) 3));
        prot.writeString("news");
        prot.writeFieldBegin(new TField("hotWords", TType.LIST, (short) 5));
        prot.writeListBegin(new TList(TType.I64, 1));
        prot.writeI64(5L);
        ConfigInfo c = config();
        c.write(prot);

        ConfigInfo back = new ConfigInfo();
        back.read(prot);
        assertEquals(c, back);
        // An empty queue shows read took every value, the trailing STOP included.
        assertTrue(prot.values.isEmpty());
    }

    @Test
    public void configJsonRequestGoesThroughJson() throws Exception {
        // Arguments are pkg, pkg_ver, then four strings; the third of those is written under the
        // key lc.
        ConfigJsonRequest req = new ConfigJsonRequest("com.a", 12, "pub", "dev", "en_US", "en");
        JSONObject json = new JSONObject();
        req.write(json);
        assertEquals("com.a", json.getString("pkg"));
        assertEquals(12, json.getInt("pkg_ver"));
        assertEquals("en_US", json.getString("lc"));

        ConfigJsonRequest back = new ConfigJsonRequest();
        back.read(new JSONObject(json.toString()));
        assertEquals(req, back);

        // unset strings are left out, pkg_ver is always there
        json = new JSONObject();
        new ConfigJsonRequest().write(json);
        assertEquals("{\"pkg_ver\":0}", json.toString());

        // a key that is missing keeps what was there
        back.read(new JSONObject("{\"lang\":\"fr\"}"));
        assertEquals("fr", back.getLang());
        // Only lang changed, and that alone makes the two unequal.
        assertNotEquals(req, back);
        assertEquals("com.a", back.getPkg());
        assertEquals(12, back.getPkg_ver());
    }

    @Test
    public void equalityTellsUnsetFromEmptyAndCopiesAreDeep() {
        ConfigInfo c = config();
        ConfigInfo copy = c.deepCopy();
        assertEquals(c, copy);

        // Changes reach into title maps, package info, controllers and list items of the copy; the
        // original still equals a fresh config() afterwards.
        copy.getAutoUpdateInfo().getTitle().putToStrings("en", "changed");
        copy.getUpdateInfo().getPackageInfo().setMd5("other");
        ((ControllerInfo) copy.getUpdateInfo().getOccurrenceInfo().getControllers().get(0)).setCount(9);
        ((UpdateInfo) copy.getAutoUpdateInfos().get(0)).setVersionCode(70);
        assertEquals("New", c.getAutoUpdateInfo().getTitle().getStrings().get("en"));
        assertEquals("abc", c.getUpdateInfo().getPackageInfo().getMd5());
        assertEquals(config(), c);
        assertNotEquals(c, copy);

        // An empty map is set, so it differs from an unset one while equalling its own deep copy.
        I18nString empty = new I18nString(new Hashtable());
        assertNotEquals(new I18nString(), empty);
        assertEquals(empty, empty.deepCopy());
        assertNotEquals(new OccurrenceInfo(), new OccurrenceInfo(new Vector(), null));
        ConfigInfo partial = new ConfigInfo();
        partial.setUpdateInfo(update(5));
        // Missing the auto-update fields, partial differs from c even though its updateInfo
        // matches.
        assertNotEquals(partial, c);

        // null leaves a string unset, while "" sets it.
        ConfigJsonRequest req = new ConfigJsonRequest("p", 1, null, "d", null, "");
        ConfigJsonRequest reqCopy = req.deepCopy();
        assertEquals(req, reqCopy);
        assertTrue(reqCopy.isSetPkg_ver());
        reqCopy.setLang(null);
        assertNotEquals(req, reqCopy); // "" is not unset
        // clear also unsets pkg_ver, so the result equals a new request.
        reqCopy.clear();
        assertEquals(new ConfigJsonRequest(), reqCopy);
    }

    @Test
    public void enumLookupsFindEachConstantAndNothingElse() throws Exception {
        // Every public static field whose type is the class itself is a constant; findByValue on
        // its value must give back that same instance.
        for (Class<?> type : new Class<?>[] {Code.class, NetworkLevel.class}) {
            int count = 0;
            for (Field f : type.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                    Object constant = f.get(null);
                    int value = (Integer) type.getMethod("getValue").invoke(constant);
                    assertSame(f.getName(), constant, type.getMethod("findByValue", int.class).invoke(null, value));
                    count++;
                }
            }
            // Code has 22 constants and NetworkLevel has 5.
            assertEquals(type == Code.class ? 22 : 5, count);
        }
        assertEquals(10, NetworkLevel.LEVEL_WIFI.getValue());
        // Values that fall between or outside the constants give null.
        for (int gap : new int[] {-1, 8, 9, 16, 99, 105, 121}) {
            assertNull(Code.findByValue(gap));
        }
        for (int gap : new int[] {0, 5, 9, 11}) {
            assertNull(NetworkLevel.findByValue(gap));
        }
    }
}
