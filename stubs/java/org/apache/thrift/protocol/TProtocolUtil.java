// Stand-in for Apache Thrift's TProtocolUtil (see org.apache.thrift.TBase).
package org.apache.thrift.protocol;

import org.apache.thrift.TException;

public final class TProtocolUtil {

  private TProtocolUtil() {
  }

  /** Reads a value of the given type and drops it, so the stream stays aligned. */
  public static void skip(TProtocol prot, byte type) throws TException {
    switch (type) {
      case TType.BOOL:
        prot.readBool();
        break;
      case TType.BYTE:
        prot.readByte();
        break;
      case TType.I16:
        prot.readI16();
        break;
      case TType.I32:
        prot.readI32();
        break;
      case TType.I64:
        prot.readI64();
        break;
      case TType.DOUBLE:
        prot.readDouble();
        break;
      case TType.STRING:
        // Thrift's own skip reads a string value with readBinary, but this stub calls readString,
        // which decodes the bytes as text.
        prot.readString();
        break;
      case TType.STRUCT:
        prot.readStructBegin();
        while (true) {
          TField field = prot.readFieldBegin();
          if (field.type == TType.STOP) {
            break;
          }
          skip(prot, field.type);
          prot.readFieldEnd();
        }
        prot.readStructEnd();
        break;
      case TType.MAP:
        TMap map = prot.readMapBegin();
        for (int i = 0; i < map.size; i++) {
          skip(prot, map.keyType);
          skip(prot, map.valueType);
        }
        prot.readMapEnd();
        break;
      case TType.SET:
        TSet set = prot.readSetBegin();
        for (int i = 0; i < set.size; i++) {
          skip(prot, set.elemType);
        }
        prot.readSetEnd();
        break;
      case TType.LIST:
        TList list = prot.readListBegin();
        for (int i = 0; i < list.size; i++) {
          skip(prot, list.elemType);
        }
        prot.readListEnd();
        break;
      default:
        throw new TException("Unknown type " + type);
    }
  }
}
