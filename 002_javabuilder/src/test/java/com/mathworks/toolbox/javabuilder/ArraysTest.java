/*
 * Exercises the array types: indexing and mutation of a numeric matrix, char, struct and cell
 * contents, and then equality, ordering, copying, serialization and disposal. Each test builds its
 * own fixture through matrix(), so a mutation made in one test cannot reach another.
 */
package com.mathworks.toolbox.javabuilder;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ArraysTest {
    /**
     * Rows {1,2,3} and {4,5,6} give a 2-by-3 matrix; stored column by column, the data reads
     * 1,4,2,5,3,6.
     */
    static MWNumericArray matrix() {
        return new MWNumericArray(new double[][] { { 1, 2, 3 }, { 4, 5, 6 } });
    }

    @Test
    void numericArray() {
        MWNumericArray a = matrix();
        assertArrayEquals(new int[] { 2, 3 }, a.getDimensions());
        assertEquals(6, a.numberOfElements());
        assertEquals(MWClassID.DOUBLE, a.classID());
        // Linear index 2 is one-based and column-major, so it names row 2 of column 1, which holds
        // 4.0.
        assertEquals(4.0, a.get(2));
        // Subscripts {1,2} name row 1, column 2, which holds 2.0.
        assertEquals(2.0, a.get(new int[] { 1, 2 }));
        a.set(new int[] { 2, 3 }, 9.0);
        a.set(1, 7);
        // Setting (2,3) to 9 and index 1 to 7 gives column-major data 7,4,2,5,3,9; the int 7 is
        // stored as a double.
        assertArrayEquals(new double[] { 7, 4, 2, 5, 3, 9 }, (double[]) a.getData());
        assertArrayEquals(new double[][] { { 7, 2, 3 }, { 4, 5, 9 } }, (double[][]) a.toArray());
        // toString separates rows with newlines and elements with spaces, and prints whole numbers
        // without decimals.
        assertEquals("7 2 3\n4 5 9", a.toString());
        // With six elements, index 7 is out of range, and so is row 3 of a two-row matrix.
        assertThrows(IndexOutOfBoundsException.class, () -> a.get(7));
        assertThrows(IndexOutOfBoundsException.class, () -> a.get(new int[] { 3, 1 }));
        // A string cannot be stored in a numeric array, passed to its constructor or supplied as a
        // ragged double[][].
        assertThrows(IllegalArgumentException.class, () -> a.set(1, "x"));
        assertThrows(IllegalArgumentException.class, () -> new MWNumericArray("text"));
        assertThrows(IllegalArgumentException.class, () -> new MWNumericArray(new double[][] { { 1 }, { 2, 3 } }));
    }

    @Test
    void charStructAndCellArrays() throws MWException {
        MWCharArray text = new MWCharArray("abc");
        assertEquals("abc", text.toString());
        assertEquals('b', text.get(2));
        assertEquals(MWClassID.CHAR, text.classID());

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("width", 20.0);
        map.put("imageFormat", "png");
        MWStructArray struct = MWStructArray.fromMap(map);
        // Field order follows the LinkedHashMap's insertion order, and getField is one-based.
        assertArrayEquals(new String[] { "width", "imageFormat" }, struct.fieldNames());
        assertEquals(2, struct.numberOfFields());
        // The double 20.0 becomes a numeric array that reads back as the int 20.
        assertEquals(20, ((MWNumericArray) struct.getField(1)).getInt());
        assertEquals("png", struct.getField(2).toString());
        map.put("bad", new Object());
        // A plain Object or a ragged double array as a map value makes fromMap throw MWException.
        assertThrows(MWException.class, () -> MWStructArray.fromMap(map));
        map.put("bad", new double[][] { { 1, 2 }, { 3 } });
        assertThrows(MWException.class, () -> MWStructArray.fromMap(map));

        MWCellArray cell = new MWCellArray(new int[] { 1, 2 });
        cell.set(1, 5.0);
        cell.set(2, text);
        assertEquals(MWClassID.CELL, cell.classID());
        assertEquals(5, ((MWNumericArray) cell.getCell(1)).getInt());
        assertEquals(text, cell.getCell(2));
        text.set(1, 'x');
        // Changing text after storing it leaves the cell reading abc, so set kept its own copy
        // rather than the caller's array.
        assertEquals("abc", cell.getCell(2).toString());
    }

    @Test
    void contentEqualityCopiesAndSerialization() throws Exception {
        MWNumericArray a = matrix(), b = matrix(), other = new MWNumericArray(new double[] { 1, 2 });
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Equal content gives equal hash codes and a compareTo result of zero.
        assertEquals(0, a.compareTo(b));
        assertNotEquals(a, other);
        // The 2-by-3 matrix orders after the two-element vector, and the reversed call agrees.
        assertTrue(a.compareTo(other) > 0 && other.compareTo(a) < 0);

        // clone and sharedCopy both start out equal to a; the writes below show which copies
        // follow later changes.
        MWNumericArray clone = (MWNumericArray) a.clone();
        MWArray shared = (MWArray) a.sharedCopy();
        assertEquals(a, clone);
        assertEquals(a, shared);
        clone.set(1, 0.0);
        a.set(2, 0.0);
        // shared still reads 1.0 and 4.0 after both writes, so neither the clone's change nor a's
        // change reaches it, and a keeps its 1.0 despite the clone's change.
        assertEquals(1.0, ((MWBuiltinArray) shared).get(1));
        assertEquals(4.0, ((MWBuiltinArray) shared).get(2));
        assertEquals(0.0, a.get(2));
        assertEquals(1.0, a.get(1));

        // A serialize and deserialize round trip restores the numeric subclass with equal content.
        MWArray back = MWBuiltinArray.deserialize(b.serialize());
        assertTrue(back instanceof MWNumericArray);
        assertEquals(b, back);
        // A shared copy of the deserialized array keeps 1.0 after the array itself is changed.
        MWBuiltinArray backShared = (MWBuiltinArray) ((MWBuiltinArray) back).sharedCopy();
        ((MWNumericArray) back).set(1, 0.0);
        assertEquals(1.0, backShared.get(1));

        // Java object serialization yields a separate array, which stays equal to a fresh matrix
        // even after b is disposed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(b);
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(b, read);

        b.dispose();
        // Any use after dispose throws IllegalStateException with exactly this message.
        IllegalStateException used = assertThrows(IllegalStateException.class, () -> b.get(1));
        assertEquals("Attempt to use an MWArray that has been disposed", used.getMessage());
        assertEquals(matrix(), read);
        // disposeArray walks nested Object arrays and skips nulls, so back, held in the inner
        // array, is disposed as well.
        MWArray.disposeArray(new Object[] { read, null, new Object[] { back } });
        assertThrows(IllegalStateException.class, back::numberOfElements);
    }
}
