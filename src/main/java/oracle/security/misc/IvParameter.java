package oracle.security.misc;

public class IvParameter implements WrapParameters
{
    private final byte[] iv;
    public byte [] getIv() 
	throws CloneNotSupportedException
	{
		return (byte [])this.iv.clone() ;
	}
     
    public IvParameter(byte []  iv)
	{
		
		try {
			this.iv = (byte[]) iv.clone() ;
		} catch( final Throwable e) {
			throw rethrow(e) ;
		}
	}
	
	public IvParameter(byte [] iv, int offset,int len)
	{
		this.iv = new byte[len];
		System.arraycopy(iv,offset, this.iv, 0,len);
	}
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
    throw (T)t ;
} 
}
