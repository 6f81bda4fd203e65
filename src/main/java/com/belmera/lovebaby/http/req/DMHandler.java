/*
 * Parses an XML camera list with SAX into a list of HuaweiCamera objects. xmlParse sets this
 * handler on a reader and feeds it the string. startDocument makes a fresh list, and each Camera
 * start tag opens a new camera. Text is gathered into content, and end tags copy it into the open
 * camera's fields; the Camera end tag adds the camera to the list. getCameraList returns that list
 * afterwards, or null before any parse or after a failed one. Parse state lives in fields, so one
 * instance handles one document at a time.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.data.HuaweiCamera;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DMHandler extends DefaultHandler {
	private ArrayList<HuaweiCamera> cameraList = null;
	/**
	 * Text of the element being read, cleared at every start tag.
	 */
	String content;
	
	/**
	 * Camera being filled between a Camera start tag and its end tag; devId and msisdn write into
	 * it, so they are expected inside a Camera element.
	 */
	private HuaweiCamera localCamera;
	@Override
	public void startDocument() throws SAXException {

		super.startDocument();
		// A new list per document, so a reused handler does not keep cameras from an earlier
		// parse.
		cameraList = new ArrayList<HuaweiCamera>();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		// Clearing here makes content hold only the text seen since the latest start tag.
		content = "";
		if ("Camera".equals(qName)) {
			localCamera = new HuaweiCamera();

		} 

	}
 
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);
		// The parser may deliver an element's text in several chunks; they are joined, and the
		// next end tag reads the whole text as that element's value.
		content += new String(ch, start, length);

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
		if ("devId".equals(qName)) {
			localCamera.devId = content;
		}else if ("msisdn".equals(qName)) {
			localCamera.msisdn = content;
			
			// The default is a plain number; isMeeting turns true only when the value splits into
			// exactly five parts below.
			localCamera.isMeeting = false;
			
			if(content!=null && content.contains(";")){
				String[] array = content.split(";");
				// For example "a;b;c;1;d" gives meetingNumber a, meetingId b, password c, isGuest
				// true and name d. Four or six parts leave isMeeting false, and so does
				// "a;b;c;1;", because split drops the trailing empty part and leaves four.
				if(array!=null && array.length==5){
					localCamera.isMeeting = true;
					localCamera.meetingNumber = array[0];
					localCamera.meetingId = array[1];
					localCamera.password = array[2];
					// isGuest is true only for the exact text 1; any other value, including
					// "true", gives false.
					localCamera.isGuest = array[3].equals("1")?true:false;
					localCamera.name = array[4];
				}
			}

		}  else if ("Camera".equals(qName)) {
			// Added at the end tag, after all its child fields have been set.
			cameraList.add(localCamera);
		}

	}

	@Override
	public void endDocument() throws SAXException {

		super.endDocument();

	}

	public ArrayList<HuaweiCamera> getCameraList() {

		return cameraList;

	}

	public void xmlParse(String xmlStr) {

		// Null or empty input returns at once and leaves cameraList as it was.
		if(xmlStr==null || xmlStr.length()==0){
			return;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			xmlreader.setContentHandler(this);
			// External entities resolve to empty content instead of being loaded
			xmlreader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			
			InputSource is = new InputSource(new StringReader(xmlStr));
			xmlreader.parse(is);

		} catch (Exception e) {

			// A document that fails to parse gives no list, so callers treat it as no cameras.
			e.printStackTrace();
			cameraList = null;

		}
	}
}
