/*
 * Carries an IV in a private array, cloned on the way in and out so neither caller nor cipher can
 * change the other's copy.
 */
package oracle.security.misc;

public class IvParameter implements WrapParameters
{
    private final byte[] iv;
    public byte [] getIv() 
	throws CloneNotSupportedException
	{
		return this.iv.clone() ;
	}
     
    public IvParameter(byte []  iv)
	{
		this.iv = iv.clone() ;
	}
	
	public IvParameter(byte [] iv, int offset,int len)
	{
		this.iv = new byte[len];
		System.arraycopy(iv,offset, this.iv, 0,len);
	}
}
