/*
 * Downloads an XML config with an HTTP GET and parses it with a DOM parser that refuses DOCTYPE
 * declarations where supported. Each adtype and layout element's attributes become XmlInfo
 * records, kept in two lists. read() must run first; layoutTypes() and adTypes() then hand out
 * copies of those records, so callers cannot change the stored ones. The lists are only appended
 * to, never cleared.
 */
package com.ixlefen.music_player01.activity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlStructure {

    /**
     * One record type for both element kinds. An adtype record leaves the message and button
     * fields null and forceExit 0; a layout record leaves the ad flags 0. As an inner class, it
     * needs an XmlStructure instance to be created.
     */
    public class XmlInfo {

         public int    admob;
         public int    appnext;
         public String messageEn;
         public String messageEs;
         public String buttonYesEn;
         public String buttonNoEn;
         public String buttonYesEs;
         public String buttonNoEs;
         public int forceExit;

         public int    staticAds;
         public int    exitadFB;
         public int    exitadAppnext;

        /**
         * Copies field by field. The strings are shared, and since String is immutable neither
         * copy can change them through the other.
         */
        public XmlInfo clone () {
            XmlInfo p = new XmlInfo();

            p.forceExit = this.forceExit;
            p.admob = this.admob;
            p.appnext = this.appnext;
            p.messageEn = this.messageEn;
            p.messageEs = this.messageEs;
            p.buttonYesEn = this.buttonYesEn;
            p.buttonNoEn = this.buttonNoEn;
            p.buttonYesEs = this.buttonYesEs;
            p.buttonNoEs = this.buttonNoEs;

            p.staticAds = this.staticAds;
            p.exitadFB = this.exitadFB;
            p.exitadAppnext = this.exitadAppnext;

            return p;
        }
    }

    public enum XmlType {
         Layout
        ,AdType
    }

    /**
     * Filled by _buildStructures in document order and read back through adTypes() and
     * layoutTypes().
     */
    List<XmlInfo> _adtypes = new ArrayList<XmlInfo>();
    List<XmlInfo> _layouttypes = new ArrayList<XmlInfo>();
    XmlInfo _xmlType;

    public boolean read(Context context, String url)
    {
        // True only when the server answered 200 and the document was parsed and fully converted.
        // Any exception, such as a network error, bad XML, a missing attribute or a non-numeric
        // flag, is printed and gives false. A failure midway through conversion can still leave
        // earlier records in the lists.
        boolean ret = false;
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try
        {
            // Pedimos el XML
            HttpGet request = new HttpGet(url);

            // Obtenemos la respuesta
            HttpResponse resp = httpClient.execute(request);
            StatusLine status = resp.getStatusLine();
            // Any other status, for example 404, skips parsing and returns false without touching
            // the lists.
            if (status.getStatusCode() == HttpStatus.SC_OK)
            {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // Rejecting DOCTYPE blocks external entities and entity expansion. Parsers
                    // without this feature throw, and the fallback then at least stops entity
                    // references from being expanded.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException pce) {
                    // El parser no admite la opcion: al menos no expandimos entidades
                    dbf.setExpandEntityReferences(false);
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document document = db.parse(resp.getEntity().getContent());

                _buildStructures(context, document);

                ret = true;
            }
       }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }
       finally
       {
           // Closes the connection and the response stream with it.
           httpClient.getConnectionManager().shutdown();
       }

        return ret;
    }

    /**
     * All adtype elements are converted first, then all layout elements, each in document order.
     * An element that fails to convert throws out of here into read().
     */
    void _buildStructures(Context context, Document doc)
    {
         NodeList list;
         Node node;

         list = doc.getElementsByTagName("adtype");
         for (int i = 0; i < list.getLength(); i++) {
             node = list.item(i);

             XmlInfo adtype = _buildXmlInfoAdType(context, node);
             _adtypes.add(adtype);
        }

         list = doc.getElementsByTagName("layout");
         for (int i = 0; i < list.getLength(); i++) {
             node = list.item(i);

             XmlInfo layout = _buildXmlInfoLayout(context, node);
             _layouttypes.add(layout);
         }
    }

    /**
     * Every attribute is required: getNamedItem returns null for a missing one, so getNodeValue
     * throws, and Integer.parseInt throws on non-integers. Example: admob="1" gives 1, while
     * admob="yes" throws NumberFormatException.
     */
    XmlInfo _buildXmlInfoAdType(Context context, Node node)
    {
        String admob               = null;
        String appnext             = null;
        String staticAds           = null;
        String exitFB              = null;
        String exitAppnext         = null;

        NamedNodeMap atributes = node.getAttributes();
        admob     = atributes.getNamedItem("admob").getNodeValue();
        appnext   = atributes.getNamedItem("appnext").getNodeValue();
        staticAds = atributes.getNamedItem("staticAds").getNodeValue();
        exitFB    = atributes.getNamedItem("exitadFB").getNodeValue();
        exitAppnext = atributes.getNamedItem("exitadAppnext").getNodeValue();

        XmlInfo adType = new XmlInfo();
        adType.admob     = Integer.parseInt(admob);
        adType.appnext   = Integer.parseInt(appnext);
        adType.staticAds = Integer.parseInt(staticAds);
        adType.exitadFB  = Integer.parseInt(exitFB);
        adType.exitadAppnext = Integer.parseInt(exitAppnext);

         return adType;
    }

    /**
     * Strings are stored verbatim, so a literal \n stays as two characters until SplashScreen
     * replaces it. Only forceExit is parsed as an integer.
     */
    XmlInfo _buildXmlInfoLayout(Context context, Node node)
    {
        String msgEs     = null;
        String msgEn     = null;
        String btnYEn    = null;
        String btnNEn    = null;
        String btnYEs    = null;
        String btnNEs    = null;
        String forceExit    = null;

        NamedNodeMap atributes = node.getAttributes();
        msgEs  = atributes.getNamedItem("messageEs").getNodeValue();
        msgEn  = atributes.getNamedItem("messageEn").getNodeValue();
        btnYEn = atributes.getNamedItem("buttonYesEn").getNodeValue();
        btnNEn = atributes.getNamedItem("buttonNoEn").getNodeValue();
        btnYEs = atributes.getNamedItem("buttonYesEs").getNodeValue();
        btnNEs = atributes.getNamedItem("buttonNoEs").getNodeValue();
        forceExit = atributes.getNamedItem("forceExit").getNodeValue();

        XmlInfo type = new XmlInfo();
        type.forceExit   = Integer.parseInt(forceExit);
        type.messageEn   = msgEn;
        type.messageEs   = msgEs;
        type.buttonYesEn = btnYEn;
        type.buttonNoEn  = btnNEn;
        type.buttonYesEs = btnYEs;
        type.buttonNoEs  = btnNEs;

        return type;
    }

    /**
     * Returns a new list of clones on each call. It is empty when read() has not run or found no
     * layout elements.
     */
    public List<XmlInfo> layoutTypes()
    {
        List<XmlInfo> xml = new ArrayList<XmlInfo>();

        for (XmlInfo info : _layouttypes) {
            xml.add(info.clone());
        }

        return xml;
    }

    /**
     * Same as layoutTypes(), but for the adtype records.
     */
    public List<XmlInfo> adTypes()
    {
        List<XmlInfo> xml = new ArrayList<XmlInfo>();

        for (XmlInfo info : _adtypes) {
            xml.add(info.clone());
        }

        return xml;
    }
}
