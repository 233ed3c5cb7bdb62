/*
 * Downloads an XML feed that describes other apps and turns it into a list of OtherApp objects.
 * parseNetworkResponse wraps the raw bytes in a pull parser and passes it to readFeed. readFeed
 * walks the events once from start to end: it creates an object at each app start tag, fills it
 * from the child tags, and adds it to the list at the app end tag. Any XML or I/O failure becomes
 * a plain VolleyError for the error listener.
 */
package com.rendaro.alert.rest.requests;

import android.util.Xml;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendaro.alert.model.OtherApp;
import com.rendaro.alert.rest.BaseObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OtherAppsRequest extends BaseObjectRequest<List<OtherApp>> {

    /**
     * Tag names and image type values the feed is matched against. Matching is case-sensitive
     * everywhere except the closing app tag.
     */
    private static final String XML_APP = "app";
    private static final String XML_ORDER_ID = "orderid";
    private static final String XML_TITLE = "title";
    private static final String XML_DESCRIPTION = "appdescription";
    private static final String XML_IMAGE = "image";
    private static final String XML_MARKET_URL = "url";
    private static final String XML_TYPE_ICON = "icon";
    private static final String XML_TYPE_SCREENSHOT = "screenshot";

    public OtherAppsRequest(Response.Listener<List<OtherApp>> successListener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "http://terms.alarmapp.example/moreapps/moreapps_android.xml", successListener, errorListener);
    }

    @Override
    protected Response<List<OtherApp>> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<List<OtherApp>> result;

        try {
            XmlPullParser feedParser = Xml.newPullParser();
            // With namespace processing off, getName returns tag names exactly as written, so the
            // constants must match them exactly.
            feedParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding asks the parser to detect the encoding itself.
            feedParser.setInput(new ByteArrayInputStream(networkResponse.data), null);
            result = Response.success(readFeed(feedParser), null);
        } catch (XmlPullParserException | IOException e) {
            // No cause is attached, so the error listener cannot tell which failure occurred.
            result = Response.error(new VolleyError());
        }

        return result;
    }

    /**
     * A feed with no app elements yields an empty list, because the list is created at the
     * START_DOCUMENT event the parser reports first.
     */
    private List<OtherApp> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException{
        List<OtherApp> otherApps = null;
        OtherApp app = null;

        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT){
            String name;
            switch (event){
                case XmlPullParser.START_DOCUMENT :
                    otherApps = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();

                    if(XML_APP.equals(name)){
                        app = new OtherApp();
                    }
                    // Child tags that appear before the first app element are ignored because app
                    // is still null. The app tag itself matches none of the cases below.
                    if (app != null){
                        String data;
                        switch (name){
                            case XML_ORDER_ID:
                                // nextText reads the element's text and leaves the parser on its
                                // end tag. The next() call at the bottom of the loop then moves
                                // past that tag, so these end tags never reach the END_TAG case.
                                data = parser.nextText();
                                int orderId = Integer.parseInt(data);
                                app.setOrderId(orderId);
                                break;
                            case XML_DESCRIPTION:
                                data = parser.nextText();
                                app.setAppDescription(data.trim());
                                break;
                            // The type attribute picks the target field. An image with any other
                            // type is skipped, and the loop passes over its text.
                            case XML_IMAGE:
                                String type = parser.getAttributeValue(null, "type");

                                if(XML_TYPE_SCREENSHOT.equals(type)){
                                    String screenshotUrl = parser.nextText();
                                    app.setScreenshotUrl(screenshotUrl.trim());
                                } else if(XML_TYPE_ICON.equals(type)){
                                    String iconUrl = parser.nextText();
                                    app.setIconUrl(iconUrl.trim());
                                }

                                break;
                            // Unlike the description and image URLs, the market URL and the title
                            // are stored without trimming.
                            case XML_MARKET_URL:
                                data = parser.nextText();
                                app.setMarketUrl(data);
                                break;
                            case XML_TITLE:
                                data = parser.nextText();
                                app.setTitle(data);
                                break;
                        }

                    }

                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Example: an app element holding orderid 3 and title Foo yields one OtherApp
                    // with order id 3 and title Foo, added to the list here when its closing tag
                    // arrives.
                    if(XML_APP.equalsIgnoreCase(name) && app != null && otherApps != null){
                        otherApps.add(app);
                    }
                    break;
            }
            event = parser.next();
        }

        return otherApps;
    }
}
