/*
 * Implements buffered block encryption and decryption over an abstract per-block cipher, in CBC,
 * ECB or CFB mode, with zero, PKCS5, count-byte or no padding. Callers choose mode and padding
 * with setMode and setPadding, then call initWithParams or init. Those calls set the direction,
 * let the subclass build keys and IV in initCipher, and load the chain block from the IV.
 * updateInto cuts input into whole blocks, keeps the partial tail in buffer and, when decrypting
 * with padding, holds back the final block. doFinal then pads or unpads that remainder and resets
 * buffer and chain for the next message, while update and transform wrap the two with right-sized
 * output arrays.
 */
package oracle.security.misc;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

abstract  class BlockCipherEngine extends KeyWrapBase
{
	/**
	 * Direction codes match SecureCipher's ENCRYPT_MODE 1 and DECRYPT_MODE 2, which callers pass
	 * straight through.
	 */
	private static final int DECRYPT_MODE = 2;
	/**
	 * Block length in bytes; buffer, chainBlock and the IV copy in resetState all use it.
	 */
	protected int blockSize = 8; 
	//NoPadding will leave the decrypted data as is
	//ZeroesPadding will pad the input with zeroes in encrypt mode
	private static final int PKCS5_PADDING = 2; 
    private static final int ENCRYPT_MODE = 1; 
    private int opMode;
    /**
     * True for CBC and CFB; when set, an IV is required and chainBlock carries state from one
     * block to the next.
     */
    protected boolean chaining;
    /**
     * Previous ciphertext block in CBC and CFB, reloaded from iv by resetState at the start of
     * each message.
     */
    private byte[] chainBlock;
    /**
     * Holds up to one block of input not yet processed; bufferedLen counts its valid bytes.
     */
    private byte[] buffer;
    protected byte[] iv;
    /**
     * Source for generated IVs; setupOperation supplies a new SecureRandom in chaining modes when
     * none is given.
     */
    protected SecureRandom random;
    private static final int ENCRYPT_OP = 1;
    /**
     * Padding code: 0 none, 1 zeroes (the constructor default and the fallback branch of
     * applyPadding), 2 PKCS5, 3 zeroes plus a trailing byte holding the pad count plus one.
     */
    private int padMode;
    /**
     * Output of the last updateInto call that processed blocks without holding one back;
     * isRepeatedInput compares new input with it, and initWithParams clears it.
     */
    private byte[] lastEncrypted;
    //specifies how many bytes are buffered
    private int bufferedLen;
    //specifies CBC mode by default
    private int feedbackMode = CBC_MODE; 
	private static final int NO_PADDING = 0; 
    private static final int ORACLE_PADDING = 3;
	protected IvParameter ivSpec;
    /**
     * Feedback codes used by setMode, processBlock and cryptBlock are 0 CBC, 1 ECB and 2 CFB; any
     * other code falls to ECB in both block routines.
     */
    private static final int CBC_MODE = 0; 
   
    /**
     * Fills the rest of block after bufferedLen and returns the pad count. Zero padding adds
     * nothing to an empty buffer, but PKCS5 then writes a whole block; e.g. with blockSize 8 and 5
     * bytes buffered PKCS5 writes 3,3,3 at indexes 5 to 7 and returns 3.
     */
    private int applyPadding(byte[] block)
    {
        int i = 0; 
        switch (this.padMode)
        {
        // Mode 3 also lands here, so its block is zero-filled and doFinal appends the count byte
        // separately.
        case 1: 
        default: 
        	if(this.bufferedLen == 0){
        		i = 0; 
			}
			else
				i = this.blockSize - this.bufferedLen; 
            for (int k = 0; k < i; k++) {
                block[(this.bufferedLen + k)] = 0;
            }
			
            break;
        case NO_PADDING: 
            i = 0; 
            break;
        case PKCS5_PADDING: 
            i = this.blockSize - this.bufferedLen; 
            for (int m = 0; m < i; m++) {
                block[(this.bufferedLen + m)] = ((byte)i);
            }
        }
  		return i;
    }

    /**
     * Encrypts one block in the given feedback mode and writes blockSize bytes at outOff. In CBC
     * the input is XORed with chainBlock in place, so in is overwritten, and the cipher output
     * becomes the new chainBlock. In CFB the encrypted chainBlock is XORed with the input to form
     * the ciphertext, which is also the next chainBlock.
     */
    private void processBlock(byte[] in, int mode, byte[] out, int outOff)
    {
        byte[] block = new byte[this.blockSize]; 
		
        switch (mode)
        {
        case CBC_MODE: 
            xorBlock(in, this.chainBlock, in, 0);
            encryptBlock(in, this.chainBlock);
            break;
        case 2: 
            encryptBlock(this.chainBlock, block);
            xorBlock(in, block, this.chainBlock, 0);
            break;
        // ECB keeps no chain, so it returns before the shared copy of chainBlock below.
        case 1: 
        default: 
            encryptBlock(in, block);
            System.arraycopy(block, 0, out, outOff, this.blockSize);
            return;
        }
        System.arraycopy(this.chainBlock, 0, out, outOff, this.blockSize);
    }

    protected abstract String getCipherName();
	/**
	 * Subclasses build key schedules for the given direction and, in chaining modes, set iv from
	 * ivParameter or generate one; resetState runs afterwards and needs that iv.
	 */
	protected abstract void initCipher(Key key, IvParameter ivParameter, boolean encrypt)
	throws Exception;


    /**
     * out may be the same array as first, because each byte is read before it is written at the
     * same index.
     */
    private void xorBlock(byte[] first, byte[] second, byte[] out, int outOff)
    {
        for (int i = 0; i < this.blockSize; i++) {
            out[(i + outOff)] = ((byte)(first[i] ^ second[i]));
        }
    }

    protected abstract void decryptBlock(byte[] in, byte[] out);

    protected abstract void encryptBlock(byte[] in,byte[] out);

    /**
     * Rejects any mode but 1 or 2. In CBC and CFB a decrypt without parameters fails because the
     * IV cannot be recreated, while an encrypt without a random source gets a new SecureRandom for
     * IV generation.
     */
    private void setupOperation(int mode, SecureRandom random, boolean noParams)
	throws Exception
    {
        if ((mode != ENCRYPT_MODE) && (mode != DECRYPT_MODE)) {
            throw new InvalidKeyException("operation is not supported");
        }

        this.opMode = mode;
        this.random = random;

        if (this.chaining == true){
        	if( (noParams == true ) && (mode == DECRYPT_MODE) ){
				throw new Exception("Parameters is required for this mode");
			}

            else{
				if (random == null){
					this.random = new SecureRandom();
				}
			}
		}
    }

    /**
     * Runs initWithParams with no parameters; any failure, including the missing-IV case for
     * chained decryption, becomes an InvalidKeyException with a fixed message.
     */
    protected void init(int mode, Key key, SecureRandom random)
    throws InvalidKeyException
    {
        try
        {
			this.ivSpec = null;
            initWithParams(mode,key,this.ivSpec,random);
			return;
       }
        catch (Exception e) { throw new InvalidKeyException("Algorithm Parameter needed for this cipher");
        }
    }


    /**
     * Clears the partial block and restarts the chain from the IV, so each message starts fresh;
     * initWithParams and the finishing paths of doFinal call it. In chaining modes iv must hold at
     * least blockSize bytes for the copy.
     */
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

    /**
     * One-shot finish: sizes the output with getOutputSize, runs doFinal and trims to the count it
     * returns, since unpadding can yield fewer bytes than were allocated.
     */
    protected byte[] transform(byte[] inBuf, int inOff, int inLen)
    throws WrapKeyException, WrapDataException
	{
		byte[] ret = null;
    	byte result[];
    	try
        {
        	ret = new byte[getOutputSize(inLen)];	
			int i = doFinal(inBuf, inOff, inLen, ret, 0);
            result = new byte[i];
            System.arraycopy(ret, 0, result, 0, i);
            return result;
        }
        catch (WrapStateException e) {
			// Buffer-state errors surface as WrapKeyException carrying the original exception
			// text.
			throw new WrapKeyException(e.toString()); 
		}
    }

    /**
     * Mode names are matched exactly and case-sensitively; ECB is the only one without a chain
     * block or IV.
     */
    protected void setMode(String mode)
    throws NoSuchAlgorithmException 
    {
        if (mode.equals("CBC")) {
            this.feedbackMode = CBC_MODE;
            this.chaining = true;
        }
		else if (mode.equals("ECB")) {
            this.feedbackMode = 1;
            this.chaining = false;
        }
		else if (mode.equals("CFB")) {
            this.feedbackMode = 2;
            this.chaining = true;
        }
        else
        {
            throw new NoSuchAlgorithmException("Mode " + mode + " is unsupported");
        }
    }

    protected int getBlockSize()
    {
        return this.blockSize;
    }

    /**
     * Defaults to CBC with zero padding until setMode and setPadding change them.
     */
    public BlockCipherEngine()
	{
		this.padMode = 1;
		this.chaining = true;
	}

    /**
     * Order matters: setupOperation fixes opMode and random before initCipher may generate an IV
     * with random, and resetState runs last because it copies that IV into chainBlock.
     */
    protected void initWithParams(int mode, Key key, WrapParameters params, SecureRandom random)
	throws Exception
    {
        setupOperation(mode, random, params == null);

        // CFB uses the forward cipher in both directions (cryptBlock calls encryptBlock), so its
        // key setup always asks for encryption; the other modes follow opMode.
        boolean encrypt = this.feedbackMode == 2;
        if (!encrypt) {
            encrypt = this.opMode == ENCRYPT_MODE;
        } 

        // A params object that is not an IvParameter fails this cast with ClassCastException.
        initCipher(key, (IvParameter) params, encrypt);
        this.lastEncrypted = null;
        resetState();
    }


    /**
     * Sizes the output for inLen plus buffered bytes, runs updateInto and trims to the bytes
     * produced.
     */
    protected byte[] update(byte[] inBuf, int inOff, int inLen)
    {
        byte[] result = null;
        try
        {
            byte[] out = new byte[getOutputSize(inLen)];
            int i = updateInto(inBuf, inOff, inLen, out, 0);

            result = new byte[i];
            System.arraycopy(out, 0, result, 0, i);
        }
        catch (WrapStateException e) {
            // State errors become an unchecked IllegalStateException here.
            throw new IllegalStateException(e.getMessage());
        }
        return result;
    }

    /**
     * ZeroesPadding and Zeroes both select zero padding; names are matched exactly.
     */
    protected void setPadding(String padding)
    throws PaddingException
    {
        if (padding.equals("PKCS5Padding")) {
            this.padMode = PKCS5_PADDING;
        }
		else
			if (padding.equals("NoPadding")) {
            this.padMode = NO_PADDING;
        }
		else if(padding.equals("ZeroesPadding")){
			this.padMode = 1;
		}
        else if (padding.equals("Zeroes"))
        {
            this.padMode = 1;
        }
        else if (padding.equals("OraclePadding"))
        {
            this.padMode = ORACLE_PADDING;
        }
        else {
            throw new PaddingException("Padding " + padding + " is unsupported");
        }
    }

    /**
     * Runs any final input through updateInto, then finishes the buffered remainder by direction
     * and padding, returning the total bytes written from outOff.
     */
    protected int doFinal(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff)
	throws WrapStateException, WrapKeyException, WrapDataException

    {
        int n;  
		// Bounds are only checked when there is input, so finishInto and doFinalEmpty may pass a
		// null inBuf.
		if ((inLen > 0) && ((inOff > inBuf.length) || (inOff + inLen > inBuf.length) || (outOff > outBuf.length))) {
            throw new WrapStateException("Invalid input from the parameters");
        }

        if (outBuf.length - outOff < getOutputSize(inLen)) {
            throw new WrapStateException("Output buffer is too short for this operation");
        }

        int i = 0;
        if (inLen > 0) {
            i = updateInto(inBuf, inOff, inLen, outBuf, outOff);
        }
		// NoPadding encryption needs the data to fill whole blocks; a partial block left over is
		// rejected.
		if ((this.padMode == NO_PADDING) && (this.bufferedLen > 0) && (this.opMode == ENCRYPT_MODE)){
            throw new WrapKeyException("Padding not required but the buffer still remains");
        }
		// With an empty buffer, zero padding and NoPadding add nothing, while mode 3 encryption
		// still emits one count byte 1, meaning zero pad bytes.
		if ((this.bufferedLen == 0) && ((this.padMode == 1) || (this.padMode == NO_PADDING) || (this.padMode == ORACLE_PADDING)))
        {
            if ((this.padMode == ORACLE_PADDING) && (this.opMode == ENCRYPT_MODE)) {
				outBuf[(outOff + i++)] = 1;
            } 
            resetState();
            return i;
        }

		// Encrypt: pad the buffer to a full block, encrypt it and, for mode 3, add the count byte
		// after it. With blockSize 8 and 13 input bytes in mode 3, updateInto writes 8, three
		// zeros pad the last 5, the block fills offsets 8 to 15 and byte 4 goes to 16. The return
		// is 9 + 8 = 17, matching getOutputSize(13).
		if (this.opMode == ENCRYPT_MODE)
        {
            n = applyPadding(this.buffer);
            processBlock(this.buffer, this.feedbackMode, outBuf, outOff + i);
            if (this.padMode == ORACLE_PADDING) {
                // i++ counts the trailer, so the return below includes it.
                outBuf[(outOff + i++ + this.blockSize)] = ((byte)(n + 1));
            }
            resetState();
            return i + this.blockSize;
        }

        // Mode 3 decrypt: updateInto decrypted every whole block and left only the trailer byte
        // buffered, whose value is pad count plus one. In the example above, 17 bytes decrypt to
        // 16 and trailer 4 gives 16 + 1 - 4 = 13.
        if (this.padMode == ORACLE_PADDING)
        {
            if (this.bufferedLen != 1) {
                throw new WrapKeyException("Decrypted data length is not 1+ multiple of 8");
            }
			byte b = this.buffer[0];
            resetState();
            return i + 1 - b;
        }

        // Zero and PKCS5 decryption hold back exactly one whole block; any other remainder means
        // the ciphertext was not block-aligned.
        if ((this.bufferedLen != 0) && (this.bufferedLen != this.blockSize)) {
            throw new WrapDataException("Decrypted data length is not multiple of 8");
        }

        // Nothing held back means there was no ciphertext to finish.
        if (this.bufferedLen == 0) { return i;
        }
        // Decrypts the held-back last block, then counts its padding from the end and drops it
        // from the returned length.
        cryptBlock(this.buffer, this.feedbackMode, outBuf, outOff + i);
        int j = i + this.blockSize;
        if (j > 0) {
            n = removePadding(outBuf, outOff + j);
            resetState();
            return j - n;
        }
        return 0;
    }

    /**
     * Processes every whole block of buffered plus new input and keeps the rest in buffer for the
     * next call, returning the bytes written at outOff.
     */
    protected int updateInto(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff)
	throws WrapStateException
    {
        // Empty or null input writes nothing and leaves the buffer untouched.
        if ((inLen == 0) || (inBuf == null) || (outBuf == null)) {
            return 0;
        }

        if ((inLen + inOff > inBuf.length) || (outOff > outBuf.length)) {
            throw new WrapStateException("Invalid input from the parameters");
        }

        if (outBuf.length - outOff < getOutputSize(inLen)) {
            throw new WrapStateException("Output buffer is too short for this operation");
        }

        // Input longer than one block whose prefix equals the previous call's output is refused.
        if ((inLen > this.blockSize) && (isRepeatedInput(inBuf, inOff, inLen))) {
            throw new WrapStateException("Illegal operation - double encryption detected");
        }


        int i = inLen + this.bufferedLen;
        int j = this.blockSize;
        // Decryption with zero or PKCS5 padding needs more than one block before emitting
        // anything, so the block that may carry padding stays buffered for doFinal.
        if ((this.opMode == DECRYPT_MODE) && (this.padMode != NO_PADDING) && (this.padMode != ORACLE_PADDING)) {
 			j++;
        }
        // Too little to release a block, so the input is just appended; i is at most blockSize
        // here, so buffer has room.
        if (i < j)
        {
            System.arraycopy(inBuf, inOff, this.buffer, this.bufferedLen, inLen);



            this.bufferedLen += inLen;

            return 0;
        }

        // Example, encrypting with blockSize 8: 3 bytes buffered and 10 new give i = 13, one block
        // is processed at k = 0, k ends at 8, and 5 bytes are kept.
        byte[] data = new byte[i];
        System.arraycopy(this.buffer, 0, data, 0, this.bufferedLen);
        System.arraycopy(inBuf, inOff, data, this.bufferedLen, inLen);



        int k = 0;

			while (k <= i - this.blockSize)
            {
                byte[] block = new byte[this.blockSize];
                System.arraycopy(data, k, block, 0, this.blockSize);

                this.bufferedLen = 0;
                if (this.opMode == ENCRYPT_MODE) {
                    processBlock(block, this.feedbackMode, outBuf, outOff + k);
                }
                else {
                    // If this is the last whole block and nothing follows it, it is held back
                    // instead of decrypted; e.g. 16 bytes under PKCS5 decrypt one block, keep the
                    // second and return 8.
                    if ((this.padMode != NO_PADDING) && (this.padMode != ORACLE_PADDING) && (i == k + this.blockSize))
                    {
                        System.arraycopy(data, k, this.buffer, 0, this.blockSize);
                        this.bufferedLen = this.blockSize;
                        return k;
                    }

                    cryptBlock(block, this.feedbackMode, outBuf, outOff + k);
				}
            k += this.blockSize;
        }

        // Recorded for isRepeatedInput; the held-back path above returns before reaching this.
        this.lastEncrypted = new byte[k];
        System.arraycopy(outBuf, outOff, this.lastEncrypted, 0, k);



        // Leftover after the last whole block; for mode 3 decryption this is the trailer byte
        // doFinal reads.
        this.bufferedLen = (i % this.blockSize);

        //Save leftover for later
        if( this.bufferedLen > 0)
        {
          System.arraycopy(data, k, this.buffer, 0, this.bufferedLen);
        }	

        return k;
    }

    /**
     * Returns how many bytes just before end are padding; doFinal subtracts that from its count.
     */
    private int removePadding(byte[] data, int end)
	throws WrapDataException
    {
        int i = 0;
        switch (this.padMode)
        {
        case NO_PADDING: 
            break;
        // Zero padding: a non-zero last byte means no padding; otherwise trailing zero bytes are
        // counted, including zeros that end the plaintext, and a run of a block or more is
        // rejected. A final block 41 42 00 00 00 00 00 00 gives 6.
        case 1: 
            i = data[(end - 1)];
            if (i != 0) {
                return 0;
            }

            while (end > 0)
            {
                end--;
                if (data[end] != 0)
                    break;
                i++;
            }if (i >= this.blockSize) {
				throw new WrapDataException("Invalid padding pattern");
			}

            break;
        // PKCS5: the last byte gives the count, which must be 1 to blockSize, and each of that
        // many final bytes must equal it; a block ending 05 05 05 05 05 gives 5.
        case PKCS5_PADDING: 
            i = data[(end - 1)];
            if ((i < 1) || (i > this.blockSize)) {
				throw new WrapDataException("Invalid padding - pad exceeds blocksize");
			}
            int j = end - i;
            for (int k = 0; k < i; k++) {
                if (data[(j + k)] != i) {
					throw new WrapDataException("Invalid pattern in PKCS5Padding");
				}
            }
            break;
         

        // Mode 3 does not get here, because doFinal returns for it before unpadding.
        default: 
            throw new WrapDataException("Unsupported padding mode");
        }
        return i;
    }

    /**
     * Encrypting rounds inLen plus buffered bytes up to the next block, adding a full block when
     * already aligned (13 gives 16, 16 gives 24), plus one for the mode 3 trailer. Decrypting
     * returns the plain sum as an upper bound.
     */
    protected int getOutputSize(int inLen)
    {
        int i = inLen + this.bufferedLen;
        if (this.opMode == ENCRYPT_MODE)
        {
            i += this.blockSize - i % this.blockSize;
            if (this.padMode == ORACLE_PADDING) {
                i++;
            }
        }


        return i;
    }

    /**
     * Decrypt counterpart of processBlock. CBC decrypts and then XORs with the previous
     * ciphertext, while CFB encrypts chainBlock and XORs it with the input. Both save the incoming
     * ciphertext block as the next chainBlock.
     */
    private void cryptBlock(byte[] in, int mode, byte[] out, int outOff)
    {
        byte[] block = new byte[this.blockSize];

        switch (mode)
        {
        case CBC_MODE: 
            decryptBlock(in, block);
            xorBlock(this.chainBlock, block, out, outOff);

            System.arraycopy(in, 0, this.chainBlock, 0, this.blockSize);
            break;
        case 2: 
            encryptBlock(this.chainBlock, block);
            xorBlock(in, block, out, outOff);

            System.arraycopy(in, 0, this.chainBlock, 0, this.blockSize);
            break;
        case 1: 
        default: 
            decryptBlock(in, block);
            System.arraycopy(block, 0, out, outOff, this.blockSize);
        }
    }

    /**
     * Returns a copy, so callers cannot change the IV that resetState reloads, or null before an
     * IV exists.
     */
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

    /**
     * Compares the first min(inLen, lastEncrypted.length) input bytes with lastEncrypted; it
     * returns true only if all match, and false when nothing has been recorded since
     * initialization.
     */
    private boolean isRepeatedInput(byte[] inBuf, int inOff, int inLen)
    {
        if (this.lastEncrypted == null)
        {
            return false;
        }

        int i = inLen > this.lastEncrypted.length ? this.lastEncrypted.length : inLen;
        int j = 0;
        while (j < i)
        {
            if (this.lastEncrypted[j] != inBuf[(inOff + j)]) {
                return false;
            }
            j++;
        }

        return true;
    }
}
