/*
 * Wraps one NativeArray handle behind the MWArray API. Queries such as dimensions, class,
 * emptiness, hashing and printing go to the runtime from MWMCR.getNativeMCR(), while element and
 * data access goes through MWUtil. Every constructor ends in validate(), so fNativeArray is never
 * null once built, and a null argument becomes an empty UNKNOWN-class array instead. clone()
 * duplicates the native data, while sharedCopy() asks the runtime for a shared copy. Serialization
 * is handled by NativeArray, which keeps the bytes and rebuilds the native pointer only when it is
 * first needed.
 */
package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.internal.NativePtr;
import com.mathworks.toolbox.javabuilder.remoting.AbstractMWArrayVisitor;

import java.io.ObjectStreamException;

class MWBuiltinArray extends MWArray {

    /**
     * Owning handle for the native array; dispose() here, or finalization of the NativeArray
     * itself, releases its memory.
     */
    private NativeArray fNativeArray;

    /**
     * Create an empty array.
     */
    protected MWBuiltinArray()
    {
        fNativeArray = MWUtil.CreateEmptyArray(MWClassID.UNKNOWN);

        validate();
    }

    /**
     * Create MWArray from a native pointer.
     *
     * @param pArray  Pointer to native mxArray.
     */
    MWBuiltinArray(NativeArray pArray)
    {
        // A null argument is swapped for an empty array so validate() passes and later native
        // calls always receive a handle.
        if( pArray == null )
            fNativeArray = MWUtil.CreateEmptyArray(MWClassID.UNKNOWN);
        else
            fNativeArray = pArray;

        validate();
    }

    /**
     * Create MWArray from a native pointer.
     *
     * @param pArray  Pointer to native mxArray.
     */
    protected MWBuiltinArray(NativePtr pArray)
    {
        if( pArray == null )
            fNativeArray = MWUtil.CreateEmptyArray(MWClassID.UNKNOWN);
        else
            fNativeArray = new NativeArray(pArray);

        validate();
    }

    /*
     * @see com.mathworks.toolbox.javabuilder.MWArray#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone() copies only the field reference, so both objects would share one
        // NativeArray and disposing either would leave the other unusable.
        MWBuiltinArray newArray = (MWBuiltinArray)super.clone();
        // deepCopy gives the clone its own duplicated native array, or its own copy of bytes that
        // have not yet been turned back into a pointer.
        newArray.fNativeArray = fNativeArray.deepCopy();
        return newArray;
    }

    public Object sharedCopy() {
        // A NULL pointer yields a new NULL-backed wrapper without a native call; any other pointer
        // is wrapped around a runtime shared copy.
        return new MWBuiltinArray(getNativeArray().sharedCopy());
    }

    NativeArray getNativeArray() {
        return fNativeArray;
    }

    public byte[] serialize() {
        return getNativeArray().serialize();
    }

    public static MWArray deserialize(byte[] ba) {
        // Null or zero-length input gives an array around NativePtr.NULL, which matches
        // serialize() writing an empty byte array for a NULL pointer; other bytes stay unparsed
        // until the pointer is first used.
        return ( null == ba || 0 == ba.length  ) ?
                new MWBuiltinArray(NativePtr.NULL) :
                MWUtil.ArrayPtr2MWArray(NativeArray.deserialize(ba));
    }

    public MWClassID classID() {
        return getNativeArray().classID();
    }
  
    public int numberOfDimensions() {
        return MWMCR.getNativeMCR().mxGetNumberOfDimensions(getNativeArray());
    }

    public int[] getDimensions() {
        return MWMCR.getNativeMCR().mxGetDimensions(getNativeArray()); 
    }

    public boolean isEmpty() {
        return MWMCR.getNativeMCR().mxIsEmpty(getNativeArray());
    }
  
    public boolean isSparse() {
        return MWMCR.getNativeMCR().mxIsSparse(getNativeArray());
    }

    public boolean equals(Object o) {
        // Only another MWBuiltinArray can be equal; if both sides are still in serialized form
        // their bytes are compared, otherwise the runtime compares contents.
        return ( null == o || !(o instanceof MWBuiltinArray) ) ?  
                false :
                getNativeArray().dataEquals( ((MWBuiltinArray)o).getNativeArray());
    }
  
    public int compareTo(Object o) {
        // A null or foreign object sorts as -1 instead of throwing.
        return ( null == o || !(o instanceof MWBuiltinArray) ) ?  
                -1 :
                MWMCR.getNativeMCR().mxCompareArray(getNativeArray(), ((MWBuiltinArray)o).getNativeArray());
    }

    public int hashCode() {
        return MWMCR.getNativeMCR().mxGetHashValue(getNativeArray());
    }

    public String toString() {
        return MWMCR.getNativeMCR().mxArrayToString(getNativeArray());
    }
  
    public int numberOfElements() {
        return MWMCR.getNativeMCR().mxGetNumberOfElements(getNativeArray());
    }
  
    public int numberOfNonZeros() {
        return MWMCR.getNativeMCR().mxGetNumberOfNonZeros(getNativeArray());
    }
  
    public int maximumNonZeros(){
        return MWMCR.getNativeMCR().mxGetAllocatedNonZeros(getNativeArray());
    }
    
    /**
     * Free the contents of the MWArray.
     */
    public void dispose()
    {
        // Calls after the first do nothing, because the dispose task checks its disposed flag;
        // afterwards NativeArray.get() throws IllegalStateException.
        getNativeArray().dispose();
    }

    /*
     * @see com.mathworks.toolbox.javabuilder.MWArray#get(int)
     */
    public Object get(int linearIndex) 
    {
      return MWUtil.getObjectAt(getNativeArray(), linearIndex, true); 
    }

    /*
     * @see com.mathworks.toolbox.javabuilder.MWArray#get(int[])
     */
    public Object get(int[] arrayIndices)
    {
      return MWUtil.getObjectAt(getNativeArray(), arrayIndices, true); 
    }

    /*
     * @see com.mathworks.toolbox.javabuilder.MWArray#set(int, java.lang.Object)
     */
    public void set(int linearIndex, Object value) 
    {
      MWUtil.setAt(getNativeArray(), linearIndex, value, true); 
    }

    /*
     * @see com.mathworks.toolbox.javabuilder.MWArray#set(int[], java.lang.Object)
     */
    public void set(int[] arrayIndices, Object value)
    {
      MWUtil.setAt(getNativeArray(), arrayIndices, value, true); 
    }

    /*
     * @see com.mathworks.toolbox.javabuilder.MWArray#toArray()
     */
    public Object[] toArray() 
    {
      return MWUtil.getArray(getNativeArray(), true); 
    }

	/*
	 * @see com.mathworks.toolbox.javabuilder.MWArray#getData()
	 */
	public Object getData()
    {
      return MWUtil.getData(getNativeArray(), true); 
    }

	/*
	 * @see com.mathworks.toolbox.javabuilder.MWArray#setData(java.lang.Object)
	 */
    public void setData(Object data)
    {
      MWUtil.setData(getNativeArray(), data, true); 
    }

	/*
	 * @see com.mathworks.toolbox.javabuilder.MWArray#rowIndex()
	 */
	public int[] rowIndex() 
    {
		return MWUtil.getIndexArray(getNativeArray(), 1); 
	}

	/*
	 * @see com.mathworks.toolbox.javabuilder.MWArray#columnIndex()
	 */
	public int[] columnIndex() 
    {
		return MWUtil.getIndexArray(getNativeArray(), 2); 
	}

    /**
     * Get a handle to the MWArray.
     */
    private NativePtr getValue()
    {
        return getNativeArray();
    }

    public <T> T applyVisitor(AbstractMWArrayVisitor<T> visitor) {
        return visitor.defaultVisit(this);
    }

    /**
     * Validate this MWArray instance.
     * 
     */
    protected void validate()
    {
        // A missing handle raises ArrayStoreException rather than NullPointerException.
        if( getNativeArray() == null )
            throw new java.lang.ArrayStoreException("Attempt to create array with null handle");
    }

    protected Object readResolve() throws ObjectStreamException
    {
        // Java deserialization bypasses the constructors, so the handle check is repeated here
        // before the instance is returned.
        validate();
        return this;
    }
}
