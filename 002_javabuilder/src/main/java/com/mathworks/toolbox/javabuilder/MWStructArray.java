package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.remoting.AbstractMWArrayVisitor;

import java.util.Map;

/**
 * A MATLAB structure array. Its values are addressed by a 1-based index that runs over the
 * fields of the first element, then the fields of the second, and so on.
 */
public class MWStructArray extends MWBuiltinArray {
    static final long serialVersionUID = 1L;

    /**
     * Creates a structure array whose fields all hold empty arrays.
     */
    public MWStructArray(int[] dims, String[] fieldNames) {
        super(MWMCR.getNativeMCR().mxCreateStructArray(dims, fieldNames));
    }

    MWStructArray(NativeArray array) {
        super(array);
    }

    /**
     * Creates a 1x1 structure with a field for each key, holding its value as a MATLAB array.
     *
     * @throws MWException if a value cannot be held in a MATLAB array
     */
    public static MWStructArray fromMap(Map<String, Object> map) throws MWException {
        String[] names = map.keySet().toArray(new String[0]);
        MWStructArray struct = new MWStructArray(new int[] { 1, 1 }, names);
        try {
            for (int i = 0; i < names.length; i++) {
                struct.set(i + 1, map.get(names[i]));
            }
        } catch (IllegalArgumentException e) {
            struct.dispose();
            throw new MWException(e.getMessage());
        }
        return struct;
    }

    public String[] fieldNames() {
        return MWMCR.getNativeMCR().mxGetFieldNames(getNativeArray());
    }

    public int numberOfFields() {
        return MWMCR.getNativeMCR().mxGetNumberOfFields(getNativeArray());
    }

    /**
     * @param index 1-based index over fields x elements
     * @return a copy of the field's array
     */
    public Object getField(int index) {
        return get(index);
    }

    public <T> T applyVisitor(AbstractMWArrayVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
