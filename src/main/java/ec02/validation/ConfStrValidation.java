/*
 * Checks a configuration held as an XML string by visiting every element, mapping its name to an
 * EConfiguration constant and checking that constant's attributes. Elements whose names match no
 * constant are skipped and exceptions from processXPath are ignored, so the outcome is true or a
 * ConfStrValidationException for the first bad item.
 */
package ec02.validation;

import ec02.enums.EConfiguration;
import ec02.enums.EInstanceMode;
import ec02.exception.ConfStrValidationException;
import ec02.exception.ECValidationException;
import ec02.interfaces.constant.IConfiguration;
import ec02.utils.ECValidation;
import ec02.utils.MessageParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfStrValidation implements IValidation<String>,IConfiguration
{
	@Override
	public boolean validate(String t) throws ConfStrValidationException
	{
		MessageParser msgParser = new MessageParser(EInstanceMode.STRING);
		msgParser.setXMLMessage(t);
		msgParser.setXPath("//*");
		
		//ignore configuration parsing exception
		try 
		{
			msgParser.processXPath();
		} 
		catch( Exception ex )
		{	
		}
		
		NodeList nodes = msgParser.getNodeList();
		
		for(int nodeIndex =0;nodeIndex < nodes.getLength();nodeIndex++)
		{

			EConfiguration eConfiguration = null;
			
			try
			{
				// valueOf is case-sensitive and needs an exact constant name; e.g. an element
				// named listener throws and is skipped, while Listener is checked.
				eConfiguration = EConfiguration.valueOf(nodes.item(nodeIndex).getNodeName());
			}
			catch(Exception ex)
			{
				//对于配置文件中未识别的配置项，不进行错误提示
				continue;
			}
			
			switch(eConfiguration)
			{
				case Listener:
					try 
					{
						// A missing port or backlog attribute makes getNamedItem return null, and
						// the NullPointerException from getNodeValue becomes the "cannot get
						// value" error below.
						String port = nodes.item(nodeIndex).getAttributes().getNamedItem("port").getNodeValue();
						String backlog = nodes.item(nodeIndex).getAttributes().getNamedItem("backlog").getNodeValue();
						
						// Both values must pass isPositiveNumber; port is checked before backlog,
						// so the message names the first failure.
						if(!ECValidation.isPositiveNumber(port))
							throw new ConfStrValidationException("invalid port :"+port);
						
						if(!ECValidation.isPositiveNumber(backlog))
							throw new ConfStrValidationException("invalid backlog :"+backlog);
						
					} 
					catch ( NullPointerException ex ) 
					{
						throw new ConfStrValidationException("cannot get value <Listener>");
					}
					break;
				case ThreadPool:
					try 
					{
						// ThreadPool is read from its value attribute and must be positive; a
						// missing attribute again surfaces as a NullPointerException caught below.
						String ThreadPool = nodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();
						if(!ECValidation.isPositiveNumber(ThreadPool))
							throw new ConfStrValidationException("invalid ThreadPool :"+ThreadPool);
					} 
					catch ( NullPointerException ex ) 
					{
						throw new ConfStrValidationException("cannot get value <ThreadPool>");
					}
					break;
				case AutoCpuUtilize:
					try 
					{
						// AutoCpuUtilize, IncomingMsgDecode, OutgoingMsgEncode, IncomingMsgTrim,
						// OutgoingMsgTrim and HiddenInstance share this shape: read value and
						// require isBooleanValue.
						String AutoCpuUtilize = nodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();
						if(!ECValidation.isBooleanValue(AutoCpuUtilize))
							throw new ConfStrValidationException("invalid AutoCpuUtilize :"+AutoCpuUtilize);
					} 
					catch ( NullPointerException ex ) 
					{
						throw new ConfStrValidationException("cannot get value <AutoCpuUtilize>");
					}
					break;
				case IncomingMsgDecode:
					try 
					{
						String IncomingMsgDecode = nodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();
						if(!ECValidation.isBooleanValue(IncomingMsgDecode))
							throw new ConfStrValidationException("invalid IncomingMsgDecode :"+IncomingMsgDecode);
					} 
					catch ( NullPointerException ex ) 
					{
						throw new ConfStrValidationException("cannot get value <IncomingMsgDecode>");
					}
					break;
				case OutgoingMsgEncode:
					try 
					{
						String OutgoingMsgEncode = nodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();
						if(!ECValidation.isBooleanValue(OutgoingMsgEncode))
							throw new ConfStrValidationException("invalid OutgoingMsgEncode :"+OutgoingMsgEncode);
					} 
					catch ( NullPointerException ex ) 
					{
						throw new ConfStrValidationException("cannot get value <OutgoingMsgEncode>");
					}
					break;
				case IncomingMsgTrim:
					try 
					{
						String IncomingMsgTrim =  nodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();
						if(!ECValidation.isBooleanValue(IncomingMsgTrim))
							throw new ConfStrValidationException("invalid IncomingMsgTrim :"+IncomingMsgTrim);
					} 
					catch ( NullPointerException ex ) 
					{
						throw new ConfStrValidationException("cannot get value <IncomingMsgTrim>");
					}
					break;
				case OutgoingMsgTrim:
					try 
					{
						String OutgoingMsgTrim =nodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();
						if(!ECValidation.isBooleanValue(OutgoingMsgTrim))
							throw new ConfStrValidationException("invalid OutgoingMsgTrim :"+OutgoingMsgTrim);
					} 
					catch ( NullPointerException ex ) 
					{
						throw new ConfStrValidationException("cannot get value <OutgoingMsgTrim>");
					}
					break;
				case AFLOG:
					// AFLOG accepts any content: the result of hasChildNodes does not affect the
					// outcome.
					Node node = nodes.item(nodeIndex);
					node.hasChildNodes();
					break;
				case LogMaxFileSize:
					try
					 {
						String LogMaxFileSize = nodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();
						try 
						{
							// isValidFileSize reports failure by throwing ECValidationException
							// rather than by a return value, so its message is rethrown as
							// ConfStrValidationException.
							ECValidation.isValidFileSize(LogMaxFileSize);
						} 
						catch (ECValidationException ex)
						{
							throw new ConfStrValidationException(ex.getMessage());
						}
					} 
					catch ( NullPointerException ex ) 
					{
						throw new ConfStrValidationException("cannot get value <LogMaxFileSize>");
					}
					break;
				case HiddenInstance:
					try 
					{
						String HiddenInstance =nodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();
						if(!ECValidation.isBooleanValue(HiddenInstance))
							throw new ConfStrValidationException("invalid HiddenInstance :"+HiddenInstance);
					} 
					catch ( NullPointerException ex ) 
					{
						throw new ConfStrValidationException("cannot get value <HiddenInstance>");
					}
					break;
				// EConfiguration constants without a case here pass with no check.
				default:
					break;
			}
		}
		
		// Reached only when every recognised element passed, so the method never returns false.
		return true;
	}

	

}
