package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWException;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.ListIterator;
import java.util.concurrent.Callable;

/*
 * Native MCR and mxArray operations.
 */

public interface NativeMCR {

	/**
	 * Evaluates a (root) function call
	 * 
	 * @param ptr
	 *            Instance to run
	 * @param functionName
	 *            Function name
	 * @param nargout
	 *            Number of outputs
	 * @param lhsArray
	 *            Function outputs
	 * @param nargin
	 *            Number of inputs
	 * @param rhsArray
	 *            Function inputs
	 */

	boolean mclFeval(NativePtr ptr, String functionName, int nargout, ListIterator lhsArray,
			int nargin, ListIterator rhsArray) throws MWException;

	/**
	 * Initializes a component instance.
	 * 
	 * @param shouldEnableJVM
	 *            Whether the JVM should be enabled for the instance
	 * @param componentId
	 *            The instance type name
	 * @param ctfArchiveName
	 *            Name of the CTF archive
	 * @param ctfFileName
	 *            File name of the CTF archive
	 * @param ctfInSourceStream
	 *            Stream with the CTF archive content
	 * @param numComponents
	 *            Number of components
	 * @param outputPrintHandlerCallback
	 *            Supplies the stream for standard output
	 * @param errorPrintHandlerCallback
	 *            Supplies the stream for error output
	 * @return A pointer to the newly-constructed Mcr
	 */

	NativePtr mclInitializeComponentInstance(boolean shouldEnableJVM, String componentId,
			String ctfArchiveName, String ctfFileName, InputStream ctfInSourceStream, int numComponents,
			Callable<PrintStream> outputPrintHandlerCallback,
			Callable<PrintStream> errorPrintHandlerCallback) throws MWException;

	/**
	 * Takes the same pair of stream callbacks as mclInitializeComponentInstance, but without an
	 * instance pointer.
	 */
	void mclSetDefaultPrintHandlers(Callable<PrintStream> outputPrintHandlerCallback,
			Callable<PrintStream> errorPrintHandlerCallback);

	/**
	 * Destroys an Mcr component instance.
	 * 
	 * @param ptr
	 *            Instance to destroy
	 */
	boolean mclTerminateInstance(NativePtr ptr);

	/**
	 * Blocks until all launched figure windows have been closed.
	 * 
	 * @param ptr
	 *            Instance to wait on
	 */
	void mclWaitForFiguresToDie(NativePtr ptr);

	void mclInhibitShutdown();

	void mclUninhibitShutdown();

	/**
	 * Locks this MCR instance
	 */
	void lock();

	/**
	 * Unlocks this MCR instance
	 */
	void unlock();

	/**
	 * Duplicates the input array
	 * 
	 * @param array
	 *            Array pointer
	 * @return New array
	 */
	NativePtr mxDuplicateArray(NativePtr array);
	boolean mxIsIdentical(NativePtr array, NativePtr dRHS);
	int mxCompareArray(NativePtr array, NativePtr dRHS);
	int mxGetHashValue(NativePtr dmxa);

	/**
	 * Converts the array to a string
	 * 
	 * @param array
	 *            Input array
	 * @return String representation of the array
	 */
	String mxArrayToString(NativePtr array);
	boolean mxIsSparse(NativePtr array);
	boolean mxIsComplex(NativePtr array);
	boolean mxIsEmpty(NativePtr array);
	void mxDestroyArray(NativePtr array);
	/**
	 * This overload takes serialized bytes instead of a NativePtr.
	 */
	void mxDestroyArray(byte[] serializedData);
	int mxGetClassID(NativePtr array);
	int mxGetNumberOfDimensions(NativePtr array);
	int[] mxGetDimensions(NativePtr array);
	int mxGetNumberOfElements(NativePtr array);
	int mxGetNumberOfNonZeros(NativePtr array);
	int mxGetAllocatedNonZeros(NativePtr array);
	int mxGetNumberOfFields(NativePtr array);
	int mxGetFieldNumber(NativePtr array, String fieldName);
	String[] mxGetFieldNames(NativePtr array);
	NativePtr mxDeserialize(byte[] serializedData);
	byte[] mxSerialize(NativePtr array);
	NativePtr mxCreateSharedCopy(NativePtr array);

	/**
	 * classID is one of the codes returned by the mxGet*ClassID methods below.
	 */
	NativePtr mxCreateEmptyArray(int classID);

	/**
	 * Calculates the column-major linear index of the given subscripts in the array.
	 * 
	 * @param array
	 *            Input array
	 * @param subs
	 *            Int array containing indexes into each dimension
	 * @return Flattened subscript
	 */
	int mxCalcSingleSubscript(NativePtr array, int[] subs);
	/**
	 * The overloads differ only in how the element is addressed: by subscripts, by key with
	 * subscripts, or by key with a field number.
	 */
	int mxCalcStructSingleSubscript(NativePtr pmxa, int[] subs);
	int mxCalcStructSingleSubscript(NativePtr pmxa, String key, int[] subs);
	int mxCalcStructSingleSubscript(NativePtr pmxa, String key, int field);
	NativePtr mxObject2mxArray(final Object data, Object dim, int iDim, int iClass);
	NativePtr mxScalar2mxArray(double real, double imag, int iDim, int iClass);
	NativePtr mxScalar2mxArray(float real, float imag, int iDim, int iClass);
	NativePtr mxScalar2mxArray(long real, long imag, int iDim, int iClass);
	NativePtr mxScalar2mxArray(int real, int imag, int iDim, int iClass);
	NativePtr mxScalar2mxArray(short real, short imag, int iDim, int iClass);

	NativePtr mxScalar2mxArray(byte real, byte imag, int iDim, int iClass);
	/**
	 * The char overload has no imaginary part and no dimension argument.
	 */
	NativePtr mxScalar2mxArray(char real, int iClass);
	NativePtr mxScalar2mxArray(boolean real, boolean imag, int iDim, int iClass);
	NativePtr mxCreateArray(int[] dims, int classID, int complexity);
	NativePtr mxCreateNumericArray(int[] dims, Object real, Object imag, int classID,
			int complexity);
	NativePtr mxCreateStructArray(int[] dims, String[] fieldnames);
	NativePtr mxCreateSparseMatrix(int[] jcVector, int[] irVector, Object real, Object imag,
			int type, int classID, int complexity, int m, int n);
	NativePtr mxCreateSparseMatrix(Object real, Object imag, int m, int n);

	/**
	 * Gets all of the data in the array.
	 * 
	 * @param dmxa
	 *            Array pointer
	 * @param copy
	 *            Whether the data is copied
	 * @return Object holding the array data
	 */
	Object mxArray2ObjectArray(NativePtr dmxa, boolean copy);
	/**
	 * The plain-named variants and the *ObjectArray variants below come in pairs for the same
	 * element types, such as boolean and Boolean.
	 */
	Object mxArrayToBooleanArray(NativePtr dmxa, boolean copy);
	Object mxArrayToByteArray(NativePtr dmxa, boolean copy);
	Object mxArrayToCharArray(NativePtr dmxa, boolean copy);
	Object mxArrayToDoubleArray(NativePtr dmxa, boolean copy);
	Object mxArrayToFloatArray(NativePtr dmxa, boolean copy);
	Object mxArrayToIntArray(NativePtr dmxa, boolean copy);
	Object mxArrayToLongArray(NativePtr dmxa, boolean copy);
	Object mxArrayToShortArray(NativePtr dmxa, boolean copy);
	Object mxArrayToBooleanObjectArray(NativePtr dmxa, boolean copy);
	Object mxArrayToByteObjectArray(NativePtr dmxa, boolean copy);
	Object mxArrayToCharacterObjectArray(NativePtr dmxa, boolean copy);
	Object mxArrayToDoubleObjectArray(NativePtr dmxa, boolean copy);
	Object mxArrayToFloatObjectArray(NativePtr dmxa, boolean copy);
	Object mxArrayToIntegerObjectArray(NativePtr dmxa, boolean copy);
	Object mxArrayToLongObjectArray(NativePtr dmxa, boolean copy);
	Object mxArrayToShortObjectArray(NativePtr dmxa, boolean copy);
	/**
	 * The second flag here is fromUnicode, not copy.
	 */
	Object mxArrayToStringArray(NativePtr dmxa, boolean fromUnicode);
	Object mxGetData(NativePtr dmxa, boolean copy);
	Object mxGetBooleanData(NativePtr dmxa, boolean copy);
	Object mxGetByteData(NativePtr dmxa, boolean copy);
	Object mxGetDoubleData(NativePtr dmxa, boolean copy);
	Object mxGetFloatData(NativePtr dmxa, boolean copy);
	Object mxGetIntData(NativePtr dmxa, boolean copy);
	Object mxGetLongData(NativePtr dmxa, boolean copy);
	Object mxGetShortData(NativePtr dmxa, boolean copy);
	Object mxGetCharData(NativePtr dmxa, boolean copy);
	Object mxGetStringData(NativePtr dmxa, boolean copy);
	void mxSetData(NativePtr dmxa, Object newData, boolean copy);
	int[] mxGetIndexArray(NativePtr dmxa, int dim);
	/**
	 * An int index addresses the flattened position, whereas the int[] overloads below take one
	 * subscript per dimension.
	 */
	void mxSetAt(NativePtr dmxa, int index, Object newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int index, double newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int index, float newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int index, long newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int index, int newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int index, short newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int index, byte newValue, boolean copy);
	/**
	 * The char and boolean setters take no copy flag, both here and in the int[] group.
	 */
	void mxSetAt(NativePtr dmxa, int index, char newValue);
	void mxSetAt(NativePtr dmxa, int index, boolean newValue);
	void mxSetAt(NativePtr dmxa, int[] subs, Object newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int[] subs, double newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int[] subs, float newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int[] subs, long newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int[] subs, int newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int[] subs, short newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int[] subs, byte newValue, boolean copy);
	void mxSetAt(NativePtr dmxa, int[] subs, char newValue);
	void mxSetAt(NativePtr dmxa, int[] subs, boolean newValue);
	void mxSetCell(NativePtr dmxa, int index, Object val);
	Object mxGetObjectAt(NativePtr dmxa, int offset, boolean copy);
	double mxGetDoubleAt(NativePtr dmxa, int offset, boolean copy);
	float mxGetFloatAt(NativePtr dmxa, int offset, boolean copy);
	long mxGetLongAt(NativePtr dmxa, int offset, boolean copy);
	int mxGetIntAt(NativePtr dmxa, int offset, boolean copy);
	short mxGetShortAt(NativePtr dmxa, int offset, boolean copy);
	byte mxGetByteAt(NativePtr dmxa, int offset, boolean copy);
	/**
	 * Likewise, the char and boolean getters take no copy flag.
	 */
	char mxGetCharAt(NativePtr dmxa, int offset);
	boolean mxGetBooleanAt(NativePtr dmxa, int offset);
	Object mxGetObjectAt(NativePtr dmxa, int offsets[], boolean copy);
	double mxGetDoubleAt(NativePtr dmxa, int offsets[], boolean copy);
	float mxGetFloatAt(NativePtr dmxa, int offsets[], boolean copy);
	long mxGetLongAt(NativePtr dmxa, int offsets[], boolean copy);
	int mxGetIntAt(NativePtr dmxa, int offsets[], boolean copy);
	short mxGetShortAt(NativePtr dmxa, int offsets[], boolean copy);
	byte mxGetByteAt(NativePtr dmxa, int offsets[], boolean copy);
	char mxGetCharAt(NativePtr dmxa, int offsets[]);
	boolean mxGetBooleanAt(NativePtr dmxa, int offsets[]);
	Object mxGetCell(NativePtr dmxa, int index);
	/**
	 * Class and complexity codes are obtained at runtime, so callers must compare against these
	 * return values rather than fixed literals.
	 */
	int mxGetUnknownClassID();
	int mxGetCellClassID();
	int mxGetStructClassID();
	int mxGetLogicalClassID();
	int mxGetCharClassID();
	int mxGetDoubleClassID();
	int mxGetSingleClassID();
	int mxGetInt8ClassID();
	int mxGetUint8ClassID();
	int mxGetInt16ClassID();
	int mxGetUint16ClassID();
	int mxGetInt32ClassID();
	int mxGetUint32ClassID();
	int mxGetInt64ClassID();
	int mxGetUint64ClassID();
	int mxGetFunctionClassID();
	int mxGetOpaqueClassID();
	int mxGetObjectClassID();
	int mxGetRealID();
	int mxGetComplexID();

	/**
	 * Eps, Inf and NaN are fetched through the native interface rather than taken from Java
	 * constants.
	 */
	double mxGetEps();
	double mxGetInf();
	double mxGetNaN();

	/**
	 * These tests take plain Java doubles, not array pointers.
	 */
	boolean mxIsFinite(double value);
	boolean mxIsInf(double value);
	boolean mxIsNaN(double value);
	int mxGetElementSize(int classId);

	NativePtr mclGetActiveMCR();
	boolean mclIsMCRInitialized();
	boolean mclIsJVMEnabled();
	boolean mclIsNoDisplaySet();
	String mclGetLogFileName();
	/**
	 * Options are passed as a string array. The result reports success as a boolean rather than by
	 * throwing.
	 */
	boolean mclInitializeApplication(String[] options);
}
