package com.mathworks.toolbox.javabuilder;

import com.mathworks.toolbox.javabuilder.internal.MWMCR;
import com.mathworks.toolbox.javabuilder.internal.NativePtr;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Holds either a live native pointer or serialized bytes waiting to be restored, never both at
 * once; the bytes are turned back into a pointer the first time it is needed.
 */
class NativeArray extends NativePtr implements Serializable {
  
    static final long serialVersionUID = -7339025305151942750L;
    
    private transient boolean fDisposed = false;
    /**
     * A non-null value means the native array has not been rebuilt from these bytes yet.
     */
    private transient byte[] fSerialized = null;

    // unmanaged memory requires special handling
    private transient Runnable disposeArrayRunnable = getShutdownRunnable(); 

    /**
     * Create NativeArray based upon a null NativePtr.
     */
    NativeArray() {
        super( NativePtr.NULL ); 
    }
  
    /**
     * Create NativeArray from a pointer value.
     * 
     * This version automatically handles array destruction.
     * 
     * @param pArray The pointer to wrap.
     */
    NativeArray( NativePtr pArray )
    {
        super(pArray);
    }
  
  private NativeArray( byte[] ba ) {
        fSerialized = ba;
    }

    /**
     * create a NativeArray from this NativeArray by deep-copying.
     * 
     * This version automatically handles array destruction.
     */
    NativeArray deepCopy()
    {
        if( null != fSerialized ) {
            // The bytes are cloned so the two copies never share a buffer that dispose would
            // clear.
            return new NativeArray(fSerialized.clone()); // ref copy unless we clone
        }
        // A NULL pointer copies to NULL without calling the runtime.
        return NativePtr.NULL.equals(this) ?
                new NativeArray(NativePtr.NULL) : 
                new NativeArray(MWMCR.getNativeMCR().mxDuplicateArray(this));
    }
    
    /**
   * create a NativeArray from this NativeArray by performing a 
   * shared copy operation.
   * 
   * This version automatically handles array destruction.
   */
    NativeArray sharedCopy(){
        if( NativePtr.NULL.equals(this) )
            return new NativeArray(NativePtr.NULL); 
        return new NativeArray(MWMCR.getNativeMCR().mxCreateSharedCopy(this));
    }
    
    /**
     * Lazily restores the native array from its serialized byte[] form
     * the first time the pointer is needed.
     */
    protected long get(){
        if( null != fSerialized ) {
            // Empty bytes stand for a NULL array, matching what serialize writes for NULL.
            if( 0 == fSerialized.length ) {
                set(NativePtr.NULL);
            } else {
                set(MWMCR.getNativeMCR().mxDeserialize(fSerialized));
            }
            // The bytes are cleared once restored, so the pointer is built only once and later
            // calls use it.
            fSerialized  = null; // only need one replica
        }
        // The disposed check comes after restoring, so using an array after dispose fails here
        // instead of reading freed memory.
        if( fDisposed ) {
            throw new IllegalStateException("Attempt to use an MWArray that has been disposed");
        }
      
        return super.get();
    }
  
    /**
     * Call dispose now.
     */
    void dispose(){
        // The runnable is the one registered for runtime shutdown, so disposal runs the same
        // cleanup whether it is called directly, from finalize, or at shutdown.
        disposeArrayRunnable.run();
    }
  
    /**
     * Call dispose on object finalization.
     */
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    byte[] serialize() {
        // Arrays that have not been restored return their stored bytes directly, without a round
        // trip through the runtime.
        if( null != fSerialized ) return fSerialized;
        return NativePtr.NULL.equals(this) ?
                new byte[0] :
                MWMCR.getNativeMCR().mxSerialize(this);
    }
    
    static NativeArray deserialize(byte[] ba) {
        return new NativeArray(ba);
    }

    private void writeObject(java.io.ObjectOutputStream out) 
    throws IOException {
      out.defaultWriteObject();
      try {
          // Only the byte form goes into the stream; the pointer value is meaningless in another
          // process.
          byte[] buffer = (null != fSerialized) ? fSerialized : serialize();
          if( null == buffer ) buffer = new byte[0];
          out.writeObject(buffer);
      } catch (Exception e) {
        throw new InvalidObjectException(e.getMessage());
      }
    }
    
    private void readObject(java.io.ObjectInputStream in) 
      throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] buffer = (byte[]) in.readObject();
        // ctor equivalent
        fSerialized = (null == buffer) ? new byte[0] : buffer;
        // Transient fields are not restored by deserialization, so the shutdown hook is registered
        // again here, as a constructor would do.
        disposeArrayRunnable = getShutdownRunnable();
    }
    
  private Runnable getShutdownRunnable() {
        return MWMCR.scheduleShutdownTask(new Runnable() { public void run() { NativeArray.this.disposeInternal();}});
    }
  
  private void disposeInternal()
  {
    // This guard makes disposal idempotent, so dispose, finalize and shutdown can each run it and
    // the array is freed only once.
    if( fDisposed ) 
    {
      return; 
    }
    
    // Bytes that were never restored hold no native memory, so dropping the reference is enough.
    if( null != fSerialized )
    {
        fSerialized = null; 
    }
    else if( !NativePtr.NULL.equals(this) )
    {
      MWMCR.getNativeMCR().mxDestroyArray(this);
    }
    
    fDisposed = true;
  }

    public boolean equals(Object o) {
        return super.equals(o);
    }

    public int hashCode() {
        return super.hashCode();
    }

    public MWClassID classID() {
        return MWClassID.valueOf(MWMCR.getNativeMCR().mxGetClassID(this));
    }

    public boolean dataEquals(NativeArray that) {
        // Two arrays that are both still bytes compare by their bytes; otherwise the runtime
        // compares them, which first restores any pending bytes.
        return null != fSerialized && null != that.fSerialized ?
                Arrays.equals( fSerialized, that.fSerialized) :
                MWMCR.getNativeMCR().mxIsIdentical(this, that);
    }
}
