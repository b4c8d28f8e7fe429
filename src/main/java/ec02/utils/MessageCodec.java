/*
 * Provides a lazily created, shared codec that turns a String into Base64 text of its
 * Java-serialized form and back. Encryption serializes the input and Base64-encodes the bytes for
 * all three codec types. Decryption returns ONEWAY input unchanged; for the other types it
 * Base64-decodes and deserializes, accepting only String. main shows one round trip.
 */
package ec02.utils;

import ec02.enums.ECodecType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

public class MessageCodec
{
	private static MessageCodec messageCodec = null;
	
	private MessageCodec ()
	{		
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized MessageCodec getInstance ()
	{
		if ( messageCodec == null )
			messageCodec = new MessageCodec();
		
		return messageCodec;
	}
	
	/**
	 * Cloning is refused, so the single instance cannot be copied.
	 */
	public Object clone() throws CloneNotSupportedException
	{
       throw new CloneNotSupportedException();
	}
	
	public String genericEncryption ( ECodecType eCodecType, String sourceData ) throws Exception
	{
		String encrypObj = null ;

		switch (eCodecType)
		{
			// All three types give the same result, so the same source encodes to identical text
			// whichever type is chosen.
			case ONEWAY		: encrypObj = new String ( encodeBase64 ( sourceData ) ); break;
			case TWOWAY		: encrypObj = new String ( encodeBase64 ( sourceData ) ); break;
			case BASE64		: encrypObj = new String ( encodeBase64 ( sourceData ) ); break;
		}	
						
		return encrypObj;
	}
	
	public String genericDecryption ( ECodecType eCodecType, String sourceData ) throws Exception
	{
		String encrypObj = null ;
		
		switch (eCodecType)
		{
			// ONEWAY is not reversed: the input comes back as given.
			case ONEWAY		: encrypObj = sourceData; break;
			// toString on the deserialized String returns the text itself.
			case TWOWAY		: encrypObj = decodeBase64 ( sourceData.getBytes() ).toString(); break;
			case BASE64		: encrypObj = decodeBase64 ( sourceData.getBytes() ).toString(); break;
		}			
		
		return encrypObj;
	}
	
	private byte [] encodeBase64 ( Object sourceData ) throws Exception
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// Uses Java serialization, so the output holds the stream header and class data, not just
		// the characters of the string.
		ObjectOutputStream o = new ObjectOutputStream  (bo);
		o.writeObject (sourceData);
		byte[] b = bo.toByteArray();
		
		return Base64.encodeBase64(b);		
	}
	
	private Object decodeBase64 ( byte [] sourceData ) throws Exception
	{
		byte [] bytes = Base64.decodeBase64(sourceData);
		ByteArrayInputStream b = new ByteArrayInputStream (bytes);
		ObjectInputStream o = new ObjectInputStream (b)
		{
			@Override
			protected Class<?> resolveClass ( ObjectStreamClass desc ) throws IOException, ClassNotFoundException
			{
				// Any class other than String in the stream is refused with InvalidClassException
				// before it is loaded.
				if ( !String.class.getName().equals( desc.getName() ) )
					throw new InvalidClassException( desc.getName(), "unexpected class in encoded data" );
				return super.resolveClass( desc );
			}
		};
		try
		{
			return o.readObject();
		}
		finally
		{
			// The stream is closed whether reading succeeds or throws.
			o.close();
		}
	}
	
	public static void main (String args [] ) throws Exception
	{
		MessageCodec codec = MessageCodec.getInstance();
		String source = "Test1234!@#$";
		String encode = codec.genericEncryption( ECodecType.BASE64, source );
		System.out.println("encode "+ source + " is :" + encode);
		String decode = codec.genericDecryption( ECodecType.BASE64, encode );
		System.out.println("decode "+ encode + " is :" + decode);
		System.exit(0);
	}
}
