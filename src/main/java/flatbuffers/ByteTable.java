/*
 * Reads a FlatBuffers table header. init records where the table sits in a buffer and locates its
 * vtable. After that, getVtableOffset looks up field slots and returns 0 for slots past the vtable
 * end.
 */
package flatbuffers;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

public class ByteTable {

    public int position; // Offset of this table within `buffer`
    public int vtableLength;
    public int vtableStart;
    public ByteBuffer buffer;

    public ByteTable() {
        // Installs a default UTF-8 codec only if none is set, so a codec set earlier is kept.
        if (Utf8.getDefault() == null) {
            Utf8.setDefault(new com.google.flatbuffers.Utf8Safe());
        }
    }

    public final void init(int position, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;

        if (byteBuffer != null) {
            this.position = position;
            // The table begins with a signed offset back to its vtable
            int i = position - byteBuffer.getInt(position);
            this.vtableStart = i;
            // The vtable's first short is its own length in bytes, which bounds getVtableOffset.
            this.vtableLength = this.buffer.getShort(i);
        } else {
            // A null buffer zeroes the state, so getVtableOffset returns 0 for every nonnegative
            // slot.
            this.position = 0;
            this.vtableStart = 0;
            this.vtableLength = 0;
        }
    }

    public final int getVtableOffset(int i) {
        // For example, with vtableLength 8, slot 10 is past the end and yields 0, meaning the
        // field is absent.
        return i < this.vtableLength ? this.buffer.getShort(this.vtableStart + i) : 0;
    }
}
