package oracle.security.misc;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

abstract  class BlockCipherEngine extends KeyWrapBase
{
	private static final int DECRYPT_MODE = 2;
	protected int blockSize = 8; 
	//NoPadding will leave the decrypted data as is
	//ZeroesPadding will pad the input with zeroes in encrypt mode
	private static final int PKCS5_PADDING = 2; 
    private static final int ENCRYPT_MODE = 1; 
    private int opMode;
    protected boolean chaining;
    private byte[] chainBlock;
    private byte[] buffer;
    protected byte[] iv;
    protected SecureRandom random;
    private static final int ENCRYPT_OP = 1;
    private int padMode;
    private byte[] lastEncrypted;
    //specifies how many bytes are buffered
    private int bufferedLen;
    //specifies CBC mode by default
    private int feedbackMode = 0; 
	private static final int NO_PADDING = 0; 
    private static final int ORACLE_PADDING = 3;
	protected IvParameter ivSpec;
    private static final int CBC_MODE = 0; 
   
    private int applyPadding(byte[] paramArrayOfByte)
    {
        int i = 0; 
        switch (this.padMode)
        {
        case 1: 
        default: 
        	if(this.bufferedLen == 0){
        		i = 0; 
			}
			else
				i = this.blockSize - this.bufferedLen; 
            for (int k = 0; k < i; k++) {
                paramArrayOfByte[(this.bufferedLen + k)] = 0;
            }
			
            break;
        case 0: 
            i = 0; 
            break;
        case 2: 
            i = this.blockSize - this.bufferedLen; 
            for (int m = 0; m < i; m++) {
                paramArrayOfByte[(this.bufferedLen + m)] = ((byte)i);
            }
        }
  		return i;
    }

    private void processBlock(byte[] paramArrayOfByte1, int paramInt1, byte[] paramArrayOfByte2, int paramInt2)
    {
        byte[] arrayOfByte = new byte[this.blockSize]; 
		
        switch (paramInt1)
        {
        case 0: 
            xorBlock(paramArrayOfByte1, this.chainBlock, paramArrayOfByte1, 0);
            encryptBlock(paramArrayOfByte1, this.chainBlock);
            break;
        case 2: 
            encryptBlock(this.chainBlock, arrayOfByte);
            xorBlock(paramArrayOfByte1, arrayOfByte, this.chainBlock, 0);
            break;
        case 1: 
        default: 
            encryptBlock(paramArrayOfByte1, arrayOfByte);
            System.arraycopy(arrayOfByte, 0, paramArrayOfByte2, paramInt2, this.blockSize);
            return;
        }
        System.arraycopy(this.chainBlock, 0, paramArrayOfByte2, paramInt2, this.blockSize);
    }

    protected abstract String getCipherName();
	protected abstract void initCipher(Key paramKey, IvParameter paramIvParameterSpec, boolean paramBoolean)
	throws Exception;


    private void xorBlock(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3, int paramInt)
    {
        for (int i = 0; i < this.blockSize; i++) {
            paramArrayOfByte3[(i + paramInt)] = ((byte)(paramArrayOfByte1[i] ^ paramArrayOfByte2[i]));
        }
    }

    protected abstract void decryptBlock(byte[] in, byte[] out);

    protected abstract void encryptBlock(byte[] in,byte[] out);

    private void setupOperation(int paramInt, SecureRandom paramSecureRandom, boolean paramBoolean)
	throws Exception
    {
        if ((paramInt != 1) && (paramInt != 2)) {
            throw new InvalidKeyException("operation is not supported");
        }

        this.opMode = paramInt;
        this.random = paramSecureRandom;

        if (this.chaining == true){
        	if( (paramBoolean == true ) && (paramInt == 2) ){
				throw new Exception("Parameters is required for this mode");
			}

            else{
				if (paramSecureRandom == null){
					this.random = new SecureRandom();
				}
			}
		}
    }

    protected void init(int paramInt, Key paramKey, SecureRandom paramSecureRandom)
    throws InvalidKeyException
    {
        try
        {
			this.ivSpec = null;
            initWithParams(paramInt,paramKey,this.ivSpec,paramSecureRandom);
			return;
       }
        catch (Exception localException) { throw new InvalidKeyException("Algorithm Parameter needed for this cipher");
        }
    }


    private void resetState()
    {
        this.buffer = new byte[this.blockSize];
        this.bufferedLen = 0;
        if (this.chaining)
        {
            this.chainBlock = new byte[this.blockSize];
            if (this.iv == null)
            {
                throw new InternalError("IV is required but not initialized");
            }
            System.arraycopy(this.iv, 0, this.chainBlock, 0, this.blockSize);
        }
    }

    protected byte[] transform(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws WrapKeyException, WrapDataException
	{
		byte[] ret = null;
    	byte arrayOfByte2[];
    	try
        {
        	ret = new byte[getOutputSize(paramInt2)];	
			int i = doFinal(paramArrayOfByte, paramInt1, paramInt2, ret, 0);
            arrayOfByte2 = new byte[i];
            System.arraycopy(ret, 0, arrayOfByte2, 0, i);
            return arrayOfByte2;
        }
        catch (WrapStateException localWrapStateException) {
			throw new WrapKeyException(localWrapStateException.toString()); 
		}
    }

    protected void setMode(String paramString)
    throws NoSuchAlgorithmException 
    {
        if (paramString.equals("CBC")) {
            this.feedbackMode = 0;
            this.chaining = true;
        }
		else if (paramString.equals("ECB")) {
            this.feedbackMode = 1;
            this.chaining = false;
        }
		else if (paramString.equals("CFB")) {
            this.feedbackMode = 2;
            this.chaining = true;
        }
        else
        {
            throw new NoSuchAlgorithmException(new StringBuffer().append("Mode ").append(paramString).append(" is unsupported").toString());
        }
    }

    protected int getBlockSize()
    {
        return this.blockSize;
    }

    public BlockCipherEngine()
	{
		this.padMode = 1;
		this.chaining = true;
	}

    protected void initWithParams(int paramInt, Key paramKey, WrapParameters paramAlgorithmParameterSpec, SecureRandom paramSecureRandom)
	throws Exception
    {
        setupOperation(paramInt, paramSecureRandom, paramAlgorithmParameterSpec == null);

        boolean bool = this.feedbackMode == 2;
        if (!bool) {
            bool = this.opMode == 1;
        } 

        initCipher(paramKey, (IvParameter) paramAlgorithmParameterSpec, bool);
        this.lastEncrypted = null;
        resetState();
    }


    protected byte[] update(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    {
        byte[] arrayOfByte1 = null;
        try
        {
            byte[] arrayOfByte2 = new byte[getOutputSize(paramInt2)];
            int i = updateInto(paramArrayOfByte, paramInt1, paramInt2, arrayOfByte2, 0);

            arrayOfByte1 = new byte[i];
            System.arraycopy(arrayOfByte2, 0, arrayOfByte1, 0, i);
        }
        catch (WrapStateException localWrapStateException) {
            throw new IllegalStateException(localWrapStateException.getMessage());
        }
        return arrayOfByte1;
    }

    protected void setPadding(String paramString)
    throws PaddingException
    {
        if (paramString.equals("PKCS5Padding")) {
            this.padMode = 2;
        }
		else
			if (paramString.equals("NoPadding")) {
            this.padMode = 0;
        }
		else if(paramString.equals("ZeroesPadding")){
			this.padMode = 1;
		}
        else if (paramString.equals("Zeroes"))
        {
            this.padMode = 1;
        }
        else if (paramString.equals("OraclePadding"))
        {
            this.padMode = 3;
        }
        else {
            throw new PaddingException(new StringBuffer().append("Padding ").append(paramString).append(" is unsupported").toString());
        }
    }

    protected int doFinal(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
	throws WrapStateException, WrapKeyException, WrapDataException

    {
        int n;  
		if ((paramInt2 > 0) && ((paramInt1 > paramArrayOfByte1.length) || (paramInt1 + paramInt2 > paramArrayOfByte1.length) || (paramInt3 > paramArrayOfByte2.length))) {
            throw new WrapStateException("Invalid input from the parameters");
        }

        if (paramArrayOfByte2.length - paramInt3 < getOutputSize(paramInt2)) {
            throw new WrapStateException("Output buffer is too short for this operation");
        }

        int i = 0;
        if (paramInt2 > 0) {
            i = updateInto(paramArrayOfByte1, paramInt1, paramInt2, paramArrayOfByte2, paramInt3);
        }
		if ((this.padMode == 0) && (this.bufferedLen > 0) && (this.opMode == 1)){
            throw new WrapKeyException("Padding not required but the buffer still remains");
        }
		if ((this.bufferedLen == 0) && ((this.padMode == 1) || (this.padMode == 0) || (this.padMode == 3)))
        {
            if ((this.padMode == 3) && (this.opMode == 1)) {
				paramArrayOfByte2[(paramInt3 + i++)] = 1;
            } 
            resetState();
            return i;
        }

		if (this.opMode == 1)
        {
            n = applyPadding(this.buffer);
            processBlock(this.buffer, this.feedbackMode, paramArrayOfByte2, paramInt3 + i);
            if (this.padMode == 3) {
                paramArrayOfByte2[(paramInt3 + i++ + this.blockSize)] = ((byte)(n + 1));
            }
            resetState();
            return i + this.blockSize;
        }

        if (this.padMode == 3)
        {
            if (this.bufferedLen != 1) {
                throw new WrapKeyException("Decrypted data length is not 1+ multiple of 8");
            }
			byte b = this.buffer[0];
            resetState();
            return i + 1 - b;
        }

        if ((this.bufferedLen != 0) && (this.bufferedLen != this.blockSize)) {
            throw new WrapDataException("Decrypted data length is not multiple of 8");
        }

        if (this.bufferedLen == 0) { return i;
        }
        cryptBlock(this.buffer, this.feedbackMode, paramArrayOfByte2, paramInt3 + i);
        int j = i + this.blockSize;
        if (j > 0) {
            n = removePadding(paramArrayOfByte2, paramInt3 + j);
            resetState();
            return j - n;
        }
        return 0;
    }

    protected int updateInto(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
	throws WrapStateException
    {
        if ((paramInt2 == 0) || (paramArrayOfByte1 == null) || (paramArrayOfByte2 == null)) {
            return 0;
        }

        if ((paramInt2 + paramInt1 > paramArrayOfByte1.length) || (paramInt3 > paramArrayOfByte2.length)) {
            throw new WrapStateException("Invalid input from the parameters");
        }

        if (paramArrayOfByte2.length - paramInt3 < getOutputSize(paramInt2)) {
            throw new WrapStateException("Output buffer is too short for this operation");
        }

        if ((paramInt2 > this.blockSize) && (isRepeatedInput(paramArrayOfByte1, paramInt1, paramInt2))) {
            throw new WrapStateException("Illegal operation - double encryption detected");
        }


        int i = paramInt2 + this.bufferedLen;
        int j = this.blockSize;
        if ((this.opMode == 2) && (this.padMode != 0) && (this.padMode != 3)) {
 			j++;
        }
        if (i < j)
        {
            System.arraycopy(paramArrayOfByte1, paramInt1, this.buffer, this.bufferedLen, paramInt2);



            this.bufferedLen += paramInt2;

            return 0;
        }

        byte[] arrayOfByte = new byte[i];
        System.arraycopy(this.buffer, 0, arrayOfByte, 0, this.bufferedLen);
        System.arraycopy(paramArrayOfByte1, paramInt1, arrayOfByte, this.bufferedLen, paramInt2);



        int k = 0;

			while (k <= i - this.blockSize)
            {
                byte[] arrayOfByte1 = new byte[this.blockSize];
                System.arraycopy(arrayOfByte, k, arrayOfByte1, 0, this.blockSize);

                this.bufferedLen = 0;
                if (this.opMode == 1) {
                    processBlock(arrayOfByte1, this.feedbackMode, paramArrayOfByte2, paramInt3 + k);
                }
                else {
                    if ((this.padMode != 0) && (this.padMode != 3) && (i == k + this.blockSize))
                    {
                        System.arraycopy(arrayOfByte, k, this.buffer, 0, this.blockSize);
                        this.bufferedLen = this.blockSize;
                        return k;
                    }

                    cryptBlock(arrayOfByte1, this.feedbackMode, paramArrayOfByte2, paramInt3 + k);
				}
            k += this.blockSize;
        }

        this.lastEncrypted = new byte[k];
        System.arraycopy(paramArrayOfByte2, paramInt3, this.lastEncrypted, 0, k);



        this.bufferedLen = (i % this.blockSize);

        //Save leftover for later
        if( this.bufferedLen > 0)
        {
          System.arraycopy(arrayOfByte, k, this.buffer, 0, this.bufferedLen);
        }	

        return k;
    }

    private int removePadding(byte[] paramArrayOfByte, int paramInt)
	throws WrapDataException
    {
        int i = 0;
        switch (this.padMode)
        {
        case 0: 
            break;
        case 1: 
            i = paramArrayOfByte[(paramInt - 1)];
            if (i != 0) {
                return 0;
            }

            while (paramInt > 0)
            {
                paramInt--;
                if (paramArrayOfByte[paramInt] != 0)
                    break;
                i++;
            }if (i >= this.blockSize) {
				throw new WrapDataException("Invalid padding pattern");
			}

            break;
        case 2: 
            i = paramArrayOfByte[(paramInt - 1)];
            if ((i < 1) || (i > this.blockSize)) {
				throw new WrapDataException("Invalid padding - pad exceeds blocksize");
			}
            int j = paramInt - i;
            for (int k = 0; k < i; k++) {
                if (paramArrayOfByte[(j + k)] != i) {
					throw new WrapDataException("Invalid pattern in PKCS5Padding");
				}
            }
            break;
         

        default: 
            throw new WrapDataException("Unsupported padding mode");
        }
        return i;
    }

    protected int getOutputSize(int paramInt)
    {
        int i = paramInt + this.bufferedLen;
        if (this.opMode == 1)
        {
            i += this.blockSize - i % this.blockSize;
            if (this.padMode == 3) {
                i++;
            }
        }


        return i;
    }

    private void cryptBlock(byte[] paramArrayOfByte1, int mode, byte[] paramArrayOfByte2, int paramInt)
    {
        byte[] arrayOfByte = new byte[this.blockSize];

        switch (mode)
        {
        case 0: 
            decryptBlock(paramArrayOfByte1, arrayOfByte);
            xorBlock(this.chainBlock, arrayOfByte, paramArrayOfByte2, paramInt);

            System.arraycopy(paramArrayOfByte1, 0, this.chainBlock, 0, this.blockSize);
            break;
        case 2: 
            encryptBlock(this.chainBlock, arrayOfByte);
            xorBlock(paramArrayOfByte1, arrayOfByte, paramArrayOfByte2, paramInt);

            System.arraycopy(paramArrayOfByte1, 0, this.chainBlock, 0, this.blockSize);
            break;
        case 1: 
        default: 
            decryptBlock(paramArrayOfByte1, arrayOfByte);
            System.arraycopy(arrayOfByte, 0, paramArrayOfByte2, paramInt, this.blockSize);
        }
    }

    protected byte[] getIv()
	{
		if(this.iv == null)
		{
			return null;
		}
		byte [] ret = new byte[this.iv.length];
		System.arraycopy(this.iv,0,ret,0,this.iv.length);
		return ret;
	}

    private boolean isRepeatedInput(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    {
        if (this.lastEncrypted == null)
        {
            return false;
        }

        int i = paramInt2 > this.lastEncrypted.length ? this.lastEncrypted.length : paramInt2;
        int j = 0;
        while (j < i)
        {
            if (this.lastEncrypted[j] != paramArrayOfByte[(paramInt1 + j)]) {
                return false;
            }
            j++;
        }

        return true;
    }
}
