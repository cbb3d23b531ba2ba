/*
 * Stand-in for the MATLAB Runtime (the native library behind NativeMCR), which cannot be had
 * here. It keeps MATLAB arrays in memory behind long handles and does the real work on them, and
 * it knows a few MATLAB functions, computed from their inputs: figure, plot, savewebfigure and
 * renderwebfigure. Every NativeMCR method that nothing calls throws UnsupportedOperationException.
 * Found by MWMCR through ServiceLoader (META-INF/services).
 */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Arrays here are Java objects kept in maps behind counter-assigned handles, and only four MATLAB
 * functions exist. The MATLAB Runtime holds mxArrays in native memory and evaluates any function
 * available to the component.
 */
public class MCRStandIn implements NativeMCR {
    static final int UNKNOWN = 0, CELL = 1, STRUCT = 2, CHAR = 4, DOUBLE = 6, UINT8 = 9, OBJECT = 18;
    static final int FIGURE_WIDTH = 560, FIGURE_HEIGHT = 420;
    static final double[] FIGURE_COLOR = { 0.8, 0.8, 0.8 };

    /** A MATLAB array: class, dimensions and column-major data. */
    static final class Arr implements Serializable {
        static final long serialVersionUID = 1L;
        final int cls;
        final int[] dims;
        final String[] fields;
        /** double[], byte[], char[], Arr[] (cells; struct values, fields of each element in turn) or Object[]. */
        Object data;
        /** Handles that share this data; a write through one of them copies it first. */
        transient int shares = 1;

        Arr(int cls, int[] dims, String[] fields, Object data) {
            this.cls = cls;
            this.dims = dims;
            this.fields = fields;
            this.data = data;
        }

        int size() {
            int n = 1;
            for (int d : dims)
                n *= d;
            return n;
        }

        /** A deserialized array, cell or struct value starts with one handle; field initializers do not run then. */
        private Object readResolve() {
            shares = 1;
            return this;
        }

        Arr copy() {
            Object d = data instanceof Arr[] ? copyAll((Arr[]) data) : cloneArray(data);
            return new Arr(cls, dims.clone(), fields == null ? null : fields.clone(), d);
        }

        private static Arr[] copyAll(Arr[] in) {
            Arr[] out = new Arr[in.length];
            for (int i = 0; i < in.length; i++)
                out[i] = in[i].copy();
            return out;
        }
    }

    private final Map<Long, Arr> fArrays = new ConcurrentHashMap<Long, Arr>();
    /** The running component instances: handle to component id. */
    private final Map<Long, String> fInstances = new ConcurrentHashMap<Long, String>();
    private final Map<Integer, double[]> fFigures = new ConcurrentHashMap<Integer, double[]>();
    private final AtomicLong fNextHandle = new AtomicLong();
    private int fNextFigure = 0;

    private boolean fInitialized, fJVMEnabled, fNoDisplay;
    private String fLogFile = "";

    // ---- handles

    private NativePtr handle(Arr a) {
        long h = fNextHandle.incrementAndGet();
        fArrays.put(h, a);
        return new NativePtr(h);
    }

    private Arr arr(NativePtr p) {
        Arr a = fArrays.get(p.get());
        if (a == null)
            throw new IllegalStateException("Invalid MATLAB array handle " + p.get());
        return a;
    }

    /** The array behind p, made private to p first if other handles share it. */
    private synchronized Arr writable(NativePtr p) {
        Arr a = arr(p);
        if (a.shares > 1) {
            a.shares--;
            a = a.copy();
            fArrays.put(p.get(), a);
        }
        return a;
    }

    // ---- conversions between Java values and arrays

    static Object cloneArray(Object data) {
        int n = Array.getLength(data);
        Object out = Array.newInstance(data.getClass().getComponentType(), n);
        System.arraycopy(data, 0, out, 0, n);
        return out;
    }

    static Object newData(int cls, int n) {
        switch (cls) {
        case DOUBLE:
            return new double[n];
        case UINT8:
            return new byte[n];
        case CHAR:
            return new char[n];
        case CELL:
        case STRUCT:
            Arr[] cells = new Arr[n];
            for (int i = 0; i < n; i++)
                cells[i] = new Arr(DOUBLE, new int[] { 0, 0 }, null, new double[0]);
            return cells;
        default:
            return new Object[n];
        }
    }

    static Arr scalar(double d) {
        return new Arr(DOUBLE, new int[] { 1, 1 }, null, new double[] { d });
    }

    static Arr row(double... d) {
        return new Arr(DOUBLE, new int[] { 1, d.length }, null, d.clone());
    }

    /** A Java value as a new array: an MWArray is copied, numbers, strings and arrays converted. */
    private Arr fromJava(Object v) {
        if (v instanceof MWArray)
            return arr(MWUtil.MWArray2ArrayPtr((MWArray) v)).copy();
        if (v instanceof Number)
            return scalar(((Number) v).doubleValue());
        if (v instanceof double[])
            return row((double[]) v);
        if (v instanceof String)
            return new Arr(CHAR, new int[] { 1, ((String) v).length() }, null, ((String) v).toCharArray());
        if (v instanceof byte[])
            return new Arr(UINT8, new int[] { 1, ((byte[]) v).length }, null, ((byte[]) v).clone());
        if (v instanceof double[][] && ((double[][]) v).length > 0) {
            double[][] m = (double[][]) v;
            double[] d = new double[m.length * m[0].length];
            for (int r = 0; r < m.length; r++) {
                if (m[r].length != m[0].length)
                    throw new IllegalArgumentException("Cannot convert a double[][] with rows of different lengths to a MATLAB array");
                for (int c = 0; c < m[0].length; c++)
                    d[r + m.length * c] = m[r][c];
            }
            return new Arr(DOUBLE, new int[] { m.length, m[0].length }, null, d);
        }
        throw new IllegalArgumentException("Cannot convert " + (v == null ? "null" : v.getClass().getName()) + " to a MATLAB array");
    }

    private Object toJava(Arr a, int i) {
        switch (a.cls) {
        case DOUBLE:
            return ((double[]) a.data)[i];
        case UINT8:
            return ((byte[]) a.data)[i];
        case CHAR:
            return ((char[]) a.data)[i];
        case CELL:
        case STRUCT:
            return MWUtil.ArrayPtr2MWArray(handle(((Arr[]) a.data)[i].copy()));
        default:
            return ((Object[]) a.data)[i];
        }
    }

    private void setElement(Arr a, int i, Object v) {
        try {
            switch (a.cls) {
            case DOUBLE:
                ((double[]) a.data)[i] = ((Number) v).doubleValue();
                break;
            case UINT8:
                ((byte[]) a.data)[i] = ((Number) v).byteValue();
                break;
            case CHAR:
                ((char[]) a.data)[i] = v instanceof String && ((String) v).length() == 1 ? ((String) v).charAt(0) : (Character) v;
                break;
            case CELL:
            case STRUCT:
                ((Arr[]) a.data)[i] = fromJava(v);
                break;
            default:
                ((Object[]) a.data)[i] = v;
            }
        } catch (ClassCastException | NullPointerException e) {
            throw new IllegalArgumentException("Cannot store " + v + " in an array of class " + className(a.cls));
        }
    }

    static String className(int cls) {
        switch (cls) {
        case DOUBLE:
            return "double";
        case UINT8:
            return "uint8";
        case CHAR:
            return "char";
        case CELL:
            return "cell";
        case STRUCT:
            return "struct";
        case OBJECT:
            return "java object";
        default:
            return "unknown";
        }
    }

    /** The number of values: the elements, or for a struct its fields times its elements. */
    static int count(Arr a) {
        return Array.getLength(a.data);
    }

    static int checkIndex(Arr a, int offset) {
        if (offset < 0 || offset >= count(a))
            throw new IndexOutOfBoundsException("Index " + (offset + 1) + " exceeds the " + count(a) + " values of the array");
        return offset;
    }

    static int offset(Arr a, int[] subs) {
        int offset = 0, stride = 1;
        for (int k = 0; k < subs.length; k++) {
            int dim = k < a.dims.length ? a.dims[k] : 1;
            if (subs[k] < 0 || subs[k] >= dim)
                throw new IndexOutOfBoundsException("Subscript " + (subs[k] + 1) + " exceeds dimension " + (k + 1) + " of size " + dim);
            offset += subs[k] * stride;
            stride *= dim;
        }
        return checkIndex(a, offset);
    }

    // ---- comparison

    static boolean identical(Arr a, Arr b) {
        if (a.cls != b.cls || !Arrays.equals(a.dims, b.dims) || !Arrays.equals(a.fields, b.fields))
            return false;
        if (a.data instanceof Arr[]) {
            Arr[] x = (Arr[]) a.data, y = (Arr[]) b.data;
            for (int i = 0; i < x.length; i++)
                if (!identical(x[i], y[i]))
                    return false;
            return true;
        }
        return Objects.deepEquals(a.data, b.data);
    }

    static int compare(Arr a, Arr b) {
        int c = Integer.compare(a.cls, b.cls);
        if (c == 0)
            c = Integer.compare(a.size(), b.size());
        if (c == 0)
            c = Arrays.compare(a.dims, b.dims);
        if (c == 0 && a.fields != null)
            c = Arrays.compare(a.fields, b.fields);
        for (int i = 0; c == 0 && i < count(a); i++) {
            if (a.data instanceof double[])
                c = Double.compare(((double[]) a.data)[i], ((double[]) b.data)[i]);
            else if (a.data instanceof byte[])
                c = Integer.compare(((byte[]) a.data)[i] & 0xff, ((byte[]) b.data)[i] & 0xff);
            else if (a.data instanceof char[])
                c = Character.compare(((char[]) a.data)[i], ((char[]) b.data)[i]);
            else if (a.data instanceof Arr[])
                c = compare(((Arr[]) a.data)[i], ((Arr[]) b.data)[i]);
            else
                c = String.valueOf(((Object[]) a.data)[i]).compareTo(String.valueOf(((Object[]) b.data)[i]));
        }
        return c;
    }

    static int hash(Arr a) {
        int h = Objects.hash(a.cls, Arrays.hashCode(a.dims), Arrays.hashCode(a.fields));
        if (a.data instanceof Arr[]) {
            for (Arr e : (Arr[]) a.data)
                h = 31 * h + hash(e);
            return h;
        }
        return 31 * h + Arrays.deepHashCode(new Object[] { a.data });
    }

    static boolean nonZero(Arr a, int i) {
        if (a.data instanceof double[])
            return ((double[]) a.data)[i] != 0;
        if (a.data instanceof byte[])
            return ((byte[]) a.data)[i] != 0;
        if (a.data instanceof char[])
            return ((char[]) a.data)[i] != 0;
        if (a.data instanceof Arr[])
            return ((Arr[]) a.data)[i].size() > 0;
        return ((Object[]) a.data)[i] != null;
    }

    // ---- NativeMCR: arrays

    public NativePtr mxDuplicateArray(NativePtr array) {
        return handle(arr(array).copy());
    }

    public boolean mxIsIdentical(NativePtr array, NativePtr dRHS) {
        return identical(arr(array), arr(dRHS));
    }

    public int mxCompareArray(NativePtr array, NativePtr dRHS) {
        return compare(arr(array), arr(dRHS));
    }

    public int mxGetHashValue(NativePtr dmxa) {
        return hash(arr(dmxa));
    }

    public String mxArrayToString(NativePtr array) {
        Arr a = arr(array);
        String dims = a.dims[0] + "x" + a.dims[1];
        for (int k = 2; k < a.dims.length; k++)
            dims += "x" + a.dims[k];
        if (a.cls == STRUCT)
            return dims + " struct array with fields:\n    " + String.join("\n    ", a.fields);
        if (a.cls == CELL || a.cls == OBJECT && a.size() != 1)
            return dims + " " + className(a.cls) + " array";
        if (a.cls == OBJECT)
            return String.valueOf(((Object[]) a.data)[0]);
        int rows = a.dims[0], columns = rows == 0 ? 0 : a.size() / rows;
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < rows; r++) {
            if (r > 0)
                sb.append('\n');
            for (int c = 0; c < columns; c++) {
                Object e = toJava(a, r + rows * c);
                if (a.cls == CHAR) {
                    sb.append(e);
                    continue;
                }
                double d = a.cls == UINT8 ? ((Byte) e) & 0xff : (Double) e;
                sb.append(c > 0 ? " " : "").append(d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d));
            }
        }
        return sb.toString();
    }

    public boolean mxIsSparse(NativePtr array) {
        arr(array);
        // Every array reports not sparse, as no sparse storage exists here; the MATLAB Runtime
        // returns true for sparse arrays.
        return false;
    }

    public boolean mxIsEmpty(NativePtr array) {
        return arr(array).size() == 0;
    }

    public synchronized void mxDestroyArray(NativePtr array) {
        Arr a = fArrays.remove(array.get());
        if (a != null)
            a.shares--;
    }

    public int mxGetClassID(NativePtr array) {
        return arr(array).cls;
    }

    public int mxGetNumberOfDimensions(NativePtr array) {
        return arr(array).dims.length;
    }

    public int[] mxGetDimensions(NativePtr array) {
        return arr(array).dims.clone();
    }

    public int mxGetNumberOfElements(NativePtr array) {
        return arr(array).size();
    }

    public int mxGetNumberOfNonZeros(NativePtr array) {
        Arr a = arr(array);
        int n = 0;
        for (int i = 0; i < count(a); i++)
            if (nonZero(a, i))
                n++;
        return n;
    }

    public int mxGetAllocatedNonZeros(NativePtr array) {
        return arr(array).size();
    }

    public int[] mxGetIndexArray(NativePtr dmxa, int dim) {
        Arr a = arr(dmxa);
        List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < a.size(); i++)
            if (nonZero(a, i))
                indices.add(1 + (dim == 1 ? i % a.dims[0] : i / a.dims[0]));
        return indices.stream().mapToInt(Integer::intValue).toArray();
    }

    public int mxGetNumberOfFields(NativePtr array) {
        String[] fields = arr(array).fields;
        return fields == null ? 0 : fields.length;
    }

    public String[] mxGetFieldNames(NativePtr array) {
        String[] fields = arr(array).fields;
        return fields == null ? new String[0] : fields.clone();
    }

    public NativePtr mxDeserialize(byte[] serializedData) {
        try {
            // Serialized arrays here are Java object streams of Arr, not the MATLAB Runtime's own
            // byte format, so bytes from one cannot be read by the other.
            return handle((Arr) new ObjectInputStream(new ByteArrayInputStream(serializedData)).readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Not a serialized MATLAB array: " + e);
        }
    }

    public byte[] mxSerialize(NativePtr array) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(arr(array));
        } catch (IOException e) {
            throw new IllegalStateException("The array cannot be serialized: " + e);
        }
        return bytes.toByteArray();
    }

    public synchronized NativePtr mxCreateSharedCopy(NativePtr array) {
        Arr a = arr(array);
        a.shares++;
        return handle(a);
    }

    public NativePtr mxCreateEmptyArray(int classID) {
        return mxCreateArray(new int[] { 0, 0 }, classID, 0);
    }

    public NativePtr mxObject2mxArray(Object data, Object dim, int iDim, int iClass) {
        if (iClass == OBJECT)
            return handle(new Arr(OBJECT, new int[] { 1, 1 }, null, new Object[] { data }));
        Arr a = fromJava(data);
        if (a.cls != iClass)
            throw new IllegalArgumentException("Cannot make an array of class " + className(iClass) + " from " + data);
        return handle(a);
    }

    public NativePtr mxCreateArray(int[] dims, int classID, int complexity) {
        // complexity is ignored and no imaginary part is kept, unlike the MATLAB Runtime, which
        // allocates one for a complex array.
        Arr a = new Arr(classID, dims.clone(), classID == STRUCT ? new String[0] : null, null);
        a.data = newData(classID, a.size());
        return handle(a);
    }

    public NativePtr mxCreateStructArray(int[] dims, String[] fieldnames) {
        Arr a = new Arr(STRUCT, dims.clone(), fieldnames.clone(), null);
        a.data = newData(STRUCT, a.size() * fieldnames.length);
        return handle(a);
    }

    public Object mxArray2ObjectArray(NativePtr dmxa, boolean copy) {
        Arr a = arr(dmxa);
        Class<?> type = a.data instanceof double[] ? double.class : a.data instanceof byte[] ? byte.class
                : a.data instanceof char[] ? char.class : Object.class;
        int[] dims = a.cls == STRUCT ? new int[] { a.fields.length, a.size() } : a.dims;
        Object out = Array.newInstance(type, dims);
        for (int i = 0; i < count(a); i++) {
            Object row = out;
            int rest = i, last = 0;
            for (int k = 0; k < dims.length; k++) {
                int sub = rest % dims[k];
                rest /= dims[k];
                if (k < dims.length - 1)
                    row = Array.get(row, sub);
                else
                    last = sub;
            }
            Array.set(row, last, toJava(a, i));
        }
        return out;
    }

    public Object mxGetData(NativePtr dmxa, boolean copy) {
        Arr a = arr(dmxa);
        if (a.data instanceof double[] || a.data instanceof byte[] || a.data instanceof char[])
            return cloneArray(a.data);
        Object[] out = new Object[count(a)];
        for (int i = 0; i < out.length; i++)
            out[i] = toJava(a, i);
        return out;
    }

    public void mxSetData(NativePtr dmxa, Object newData, boolean copy) {
        Arr a = writable(dmxa);
        if (newData == null || !newData.getClass().isArray() || Array.getLength(newData) != count(a))
            throw new IllegalArgumentException("The data must be an array of " + count(a) + " elements");
        for (int i = 0; i < count(a); i++)
            setElement(a, i, Array.get(newData, i));
    }

    public void mxSetAt(NativePtr dmxa, int index, Object newValue, boolean copy) {
        Arr a = writable(dmxa);
        setElement(a, checkIndex(a, index), newValue);
    }

    public void mxSetAt(NativePtr dmxa, int[] subs, Object newValue, boolean copy) {
        Arr a = writable(dmxa);
        setElement(a, offset(a, subs), newValue);
    }

    public Object mxGetObjectAt(NativePtr dmxa, int offset, boolean copy) {
        Arr a = arr(dmxa);
        return toJava(a, checkIndex(a, offset));
    }

    public Object mxGetObjectAt(NativePtr dmxa, int[] offsets, boolean copy) {
        Arr a = arr(dmxa);
        return toJava(a, offset(a, offsets));
    }

    public int mxGetUnknownClassID() {
        return UNKNOWN;
    }

    public int mxGetCellClassID() {
        return CELL;
    }

    public int mxGetStructClassID() {
        return STRUCT;
    }

    public int mxGetCharClassID() {
        return CHAR;
    }

    public int mxGetDoubleClassID() {
        return DOUBLE;
    }

    public int mxGetUint8ClassID() {
        return UINT8;
    }

    public int mxGetObjectClassID() {
        return OBJECT;
    }

    public int mxGetRealID() {
        return 0;
    }

    // ---- NativeMCR: the runtime

    public synchronized boolean mclInitializeApplication(String[] options) {
        if (fInitialized)
            return false;
        List<String> args = Arrays.asList(options);
        fJVMEnabled = !args.contains("-nojvm");
        fNoDisplay = args.contains("-nodisplay");
        int log = args.indexOf("-logfile");
        if (log >= 0 && log + 1 < args.size())
            fLogFile = args.get(log + 1);
        fInitialized = true;
        return true;
    }

    public synchronized boolean mclIsMCRInitialized() {
        return fInitialized;
    }

    public synchronized boolean mclIsJVMEnabled() {
        return fJVMEnabled;
    }

    public synchronized boolean mclIsNoDisplaySet() {
        return fNoDisplay;
    }

    public synchronized String mclGetLogFileName() {
        return fLogFile;
    }

    /**
     * Both print handlers are ignored, whereas the MATLAB Runtime routes its output and error text
     * to them.
     */
    public void mclSetDefaultPrintHandlers(Callable<PrintStream> out, Callable<PrintStream> err) {
        // nothing that the stand-in runs prints
    }

    public NativePtr mclInitializeComponentInstance(boolean shouldEnableJVM, String componentId, String ctfArchiveName,
            String ctfFileName, InputStream ctfInSourceStream, int numComponents, Callable<PrintStream> out,
            Callable<PrintStream> err) throws MWException {
        // The archive is read to its end and discarded; the MATLAB Runtime instead loads the
        // component's functions from it.
        try (InputStream in = ctfInSourceStream) {
            in.readAllBytes();
        } catch (IOException | NullPointerException e) {
            throw new MWException("Cannot read the archive " + ctfFileName + " of component " + componentId);
        }
        synchronized (this) {
            if (!fInitialized)
                mclInitializeApplication(new String[0]);
        }
        long h = fNextHandle.incrementAndGet();
        fInstances.put(h, componentId);
        return new NativePtr(h);
    }

    public boolean mclTerminateInstance(NativePtr ptr) {
        return fInstances.remove(ptr.get()) != null;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public boolean mclFeval(NativePtr ptr, String functionName, int nargout, ListIterator lhsArray, int nargin,
            ListIterator rhsArray) throws MWException {
        if (!NativePtr.NULL.equals(ptr) && !fInstances.containsKey(ptr.get()))
            throw new MWException("The component instance has been terminated");
        List<Arr> in = new ArrayList<Arr>();
        try {
            for (int i = 0; i < nargin; i++)
                in.add(fromJava(rhsArray.next()));
        } catch (IllegalArgumentException e) {
            throw new MWException(e.getMessage());
        }
        Arr[] out = call(functionName, in);
        if (nargout > out.length)
            throw new MWException("Too many output arguments: " + functionName + " gives " + out.length);
        for (int i = 0; i < nargout; i++) {
            lhsArray.next();
            lhsArray.set(MWUtil.ArrayPtr2MWArray(handle(out[i])));
        }
        return true;
    }

    // ---- the MATLAB functions this stand-in knows

    private Arr[] call(String name, List<Arr> in) throws MWException {
        switch (name) {
        case "figure": {
            int h;
            synchronized (this) {
                h = ++fNextFigure;
            }
            fFigures.put(h, new double[0]);
            return new Arr[] { scalar(h) };
        }
        case "plot": {
            int h = figure(in, 2);
            if (in.get(1).cls != DOUBLE || in.get(1).dims.length != 2 || Math.min(in.get(1).dims[0], in.get(1).dims[1]) > 1)
                throw new MWException("plot: the data must be a numeric vector");
            fFigures.put(h, (double[]) cloneArray(in.get(1).data));
            return new Arr[0];
        }
        case "savewebfigure": {
            double[] y = fFigures.get(figure(in, 1));
            Arr data = new Arr(STRUCT, new int[] { 1, 1 }, new String[] { "Color", "YData" },
                    new Arr[] { row(FIGURE_COLOR), row(y) });
            return new Arr[] { data, scalar(FIGURE_WIDTH), scalar(FIGURE_HEIGHT), scalar(0), scalar(90), row(FIGURE_COLOR) };
        }
        case "renderwebfigure":
            if (in.size() != 3 || in.get(0).cls != STRUCT || in.get(1).cls != STRUCT)
                throw new MWException("renderwebfigure: expected parameters, figure data and an id");
            return new Arr[] { render(in.get(0), in.get(1)) };
        default:
            throw new MWException("Undefined function '" + name + "'");
        }
    }

    private int figure(List<Arr> in, int nargin) throws MWException {
        if (in.size() != nargin || in.get(0).cls != DOUBLE || in.get(0).size() != 1)
            throw new MWException("Expected a figure handle and " + (nargin - 1) + " more input(s)");
        double h = ((double[]) in.get(0).data)[0];
        if (h != Math.rint(h) || !fFigures.containsKey((int) h))
            throw new MWException("Invalid figure handle " + h);
        return (int) h;
    }

    private static Arr field(Arr struct, String name) {
        int f = Arrays.asList(struct.fields).indexOf(name);
        return f < 0 ? null : ((Arr[]) struct.data)[f];
    }

    private static double number(Arr struct, String name, double absent) throws MWException {
        Arr v = field(struct, name);
        if (v == null)
            return absent;
        if (v.cls != DOUBLE || v.size() != 1)
            throw new MWException(name + " must be a number");
        return ((double[]) v.data)[0];
    }

    /** Draws the figure's YData as a polyline on its background colour: a uint8 H x W x 3 image. */
    private static Arr render(Arr params, Arr figure) throws MWException {
        int w = (int) Math.round(number(params, "width", FIGURE_WIDTH) - number(params, "cropLeft", 0) - number(params, "cropRight", 0));
        int h = (int) Math.round(number(params, "height", FIGURE_HEIGHT) - number(params, "cropTop", 0) - number(params, "cropBottom", 0));
        Arr color = field(figure, "Color"), ydata = field(figure, "YData");
        if (color == null || ydata == null || color.cls != DOUBLE || color.size() != 3 || ydata.cls != DOUBLE)
            throw new MWException("renderwebfigure: the figure data needs Color and YData");
        if (w <= 0 || h <= 0)
            throw new MWException("renderwebfigure: the image size " + w + "x" + h + " is not positive");
        double[] c = (double[]) color.data, y = (double[]) ydata.data;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((float) c[0], (float) c[1], (float) c[2]));
        g.fillRect(0, 0, w, h);
        if (y.length > 0) {
            double min = Arrays.stream(y).min().getAsDouble(), max = Arrays.stream(y).max().getAsDouble();
            int[] xs = new int[y.length], ys = new int[y.length];
            for (int i = 0; i < y.length; i++) {
                xs[i] = y.length == 1 ? w / 2 : (int) Math.round(i * (w - 1.0) / (y.length - 1));
                ys[i] = max == min ? h / 2 : (int) Math.round((max - y[i]) * (h - 1) / (max - min));
            }
            g.setColor(new Color(0, 114, 189));
            g.setStroke(new BasicStroke(2));
            g.drawPolyline(xs, ys, y.length);
        }
        g.dispose();
        byte[] rgb = new byte[w * h * 3];
        for (int x = 0; x < w; x++)
            for (int r = 0; r < h; r++) {
                int p = image.getRGB(x, r), i = r + h * x;
                rgb[i] = (byte) (p >> 16);
                rgb[i + w * h] = (byte) (p >> 8);
                rgb[i + 2 * w * h] = (byte) p;
            }
        return new Arr(UINT8, new int[] { h, w, 3 }, null, rgb);
    }

    // ---- NativeMCR methods that nothing calls

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("Not provided by the MATLAB Runtime stand-in");
    }

    /**
     * Each method from here on throws instead of acting, where the MATLAB Runtime performs the
     * operation.
     */
    public void mclWaitForFiguresToDie(NativePtr ptr) { throw unused(); }
    public void mclInhibitShutdown() { throw unused(); }
    public void mclUninhibitShutdown() { throw unused(); }
    public void lock() { throw unused(); }
    public void unlock() { throw unused(); }
    public boolean mxIsComplex(NativePtr array) { throw unused(); }
    public void mxDestroyArray(byte[] serializedData) { throw unused(); }
    public int mxGetFieldNumber(NativePtr array, String fieldName) { throw unused(); }
    public int mxCalcSingleSubscript(NativePtr array, int[] subs) { throw unused(); }
    public int mxCalcStructSingleSubscript(NativePtr pmxa, int[] subs) { throw unused(); }
    public int mxCalcStructSingleSubscript(NativePtr pmxa, String key, int[] subs) { throw unused(); }
    public int mxCalcStructSingleSubscript(NativePtr pmxa, String key, int field) { throw unused(); }
    public NativePtr mxScalar2mxArray(double real, double imag, int iDim, int iClass) { throw unused(); }
    public NativePtr mxScalar2mxArray(float real, float imag, int iDim, int iClass) { throw unused(); }
    public NativePtr mxScalar2mxArray(long real, long imag, int iDim, int iClass) { throw unused(); }
    public NativePtr mxScalar2mxArray(int real, int imag, int iDim, int iClass) { throw unused(); }
    public NativePtr mxScalar2mxArray(short real, short imag, int iDim, int iClass) { throw unused(); }
    public NativePtr mxScalar2mxArray(byte real, byte imag, int iDim, int iClass) { throw unused(); }
    public NativePtr mxScalar2mxArray(char real, int iClass) { throw unused(); }
    public NativePtr mxScalar2mxArray(boolean real, boolean imag, int iDim, int iClass) { throw unused(); }
    public NativePtr mxCreateNumericArray(int[] dims, Object real, Object imag, int classID, int complexity) { throw unused(); }
    public NativePtr mxCreateSparseMatrix(int[] jcVector, int[] irVector, Object real, Object imag, int type, int classID, int complexity, int m, int n) { throw unused(); }
    public NativePtr mxCreateSparseMatrix(Object real, Object imag, int m, int n) { throw unused(); }
    public Object mxArrayToBooleanArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToByteArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToCharArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToDoubleArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToFloatArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToIntArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToLongArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToShortArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToBooleanObjectArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToByteObjectArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToCharacterObjectArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToDoubleObjectArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToFloatObjectArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToIntegerObjectArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToLongObjectArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToShortObjectArray(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxArrayToStringArray(NativePtr dmxa, boolean fromUnicode) { throw unused(); }
    public Object mxGetBooleanData(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxGetByteData(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxGetDoubleData(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxGetFloatData(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxGetIntData(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxGetLongData(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxGetShortData(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxGetCharData(NativePtr dmxa, boolean copy) { throw unused(); }
    public Object mxGetStringData(NativePtr dmxa, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int index, double newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int index, float newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int index, long newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int index, int newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int index, short newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int index, byte newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int index, char newValue) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int index, boolean newValue) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int[] subs, double newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int[] subs, float newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int[] subs, long newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int[] subs, int newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int[] subs, short newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int[] subs, byte newValue, boolean copy) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int[] subs, char newValue) { throw unused(); }
    public void mxSetAt(NativePtr dmxa, int[] subs, boolean newValue) { throw unused(); }
    public void mxSetCell(NativePtr dmxa, int index, Object val) { throw unused(); }
    public double mxGetDoubleAt(NativePtr dmxa, int offset, boolean copy) { throw unused(); }
    public float mxGetFloatAt(NativePtr dmxa, int offset, boolean copy) { throw unused(); }
    public long mxGetLongAt(NativePtr dmxa, int offset, boolean copy) { throw unused(); }
    public int mxGetIntAt(NativePtr dmxa, int offset, boolean copy) { throw unused(); }
    public short mxGetShortAt(NativePtr dmxa, int offset, boolean copy) { throw unused(); }
    public byte mxGetByteAt(NativePtr dmxa, int offset, boolean copy) { throw unused(); }
    public char mxGetCharAt(NativePtr dmxa, int offset) { throw unused(); }
    public boolean mxGetBooleanAt(NativePtr dmxa, int offset) { throw unused(); }
    public double mxGetDoubleAt(NativePtr dmxa, int offsets[], boolean copy) { throw unused(); }
    public float mxGetFloatAt(NativePtr dmxa, int offsets[], boolean copy) { throw unused(); }
    public long mxGetLongAt(NativePtr dmxa, int offsets[], boolean copy) { throw unused(); }
    public int mxGetIntAt(NativePtr dmxa, int offsets[], boolean copy) { throw unused(); }
    public short mxGetShortAt(NativePtr dmxa, int offsets[], boolean copy) { throw unused(); }
    public byte mxGetByteAt(NativePtr dmxa, int offsets[], boolean copy) { throw unused(); }
    public char mxGetCharAt(NativePtr dmxa, int offsets[]) { throw unused(); }
    public boolean mxGetBooleanAt(NativePtr dmxa, int offsets[]) { throw unused(); }
    public Object mxGetCell(NativePtr dmxa, int index) { throw unused(); }
    public int mxGetLogicalClassID() { throw unused(); }
    public int mxGetSingleClassID() { throw unused(); }
    public int mxGetInt8ClassID() { throw unused(); }
    public int mxGetInt16ClassID() { throw unused(); }
    public int mxGetUint16ClassID() { throw unused(); }
    public int mxGetInt32ClassID() { throw unused(); }
    public int mxGetUint32ClassID() { throw unused(); }
    public int mxGetInt64ClassID() { throw unused(); }
    public int mxGetUint64ClassID() { throw unused(); }
    public int mxGetFunctionClassID() { throw unused(); }
    public int mxGetOpaqueClassID() { throw unused(); }
    public int mxGetComplexID() { throw unused(); }
    public double mxGetEps() { throw unused(); }
    public double mxGetInf() { throw unused(); }
    public double mxGetNaN() { throw unused(); }
    public boolean mxIsFinite(double value) { throw unused(); }
    public boolean mxIsInf(double value) { throw unused(); }
    public boolean mxIsNaN(double value) { throw unused(); }
    public int mxGetElementSize(int classId) { throw unused(); }
    public NativePtr mclGetActiveMCR() { throw unused(); }
}
