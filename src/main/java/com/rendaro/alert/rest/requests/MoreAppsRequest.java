/*
 * Downloads an XML feed of other apps with a GET request and turns each app element into an
 * OtherApp for the listener. parseNetworkResponse wraps the raw response bytes in a pull parser
 * and hands it to readFeed, which walks the events once, filling one OtherApp at a time from its
 * child tags and adding it to the list when the app element closes. A parser or IO failure becomes
 * a plain VolleyError that does not carry the cause.
 */
package com.rendaro.alert.rest.requests;

import android.util.Xml;

import com.android.volley.NetworkResponse;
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

public class MoreAppsRequest extends BaseObjectRequest<List<OtherApp>> {
    /**
     * Values of the image tag's type attribute; an image with any other type, or none, is skipped.
     */
    private static final String XML_TYPE_ICON = "icon";
    private static final String XML_TYPE_SCREENSHOT = "screenshot";
    private static final String XML_APP = "app";
    private static final String XML_ORDER_ID = "orderid";
    private static final String XML_TITLE = "title";
    private static final String XML_DESCRIPTION = "appdescription";
    private static final String XML_MARKET_URL = "url";
    private static final String XML_IMAGE = "image";

    public MoreAppsRequest(Response.Listener<List<OtherApp>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "https://terms.mobile-vendor.example/moreapps/moreapps_android.xml", listener, errorListener);
    }

    @Override
    protected Response<List<OtherApp>> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<List<OtherApp>> response;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, getName returns tag names exactly as written in the
            // feed.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser choose the encoding itself, for example from the XML
            // declaration.
            parser.setInput(new ByteArrayInputStream(networkResponse.data), null);
            List<OtherApp> list = readFeed(parser);
            response = Response.success(list, null);
        } catch (XmlPullParserException | IOException e) {
            response = Response.error(new VolleyError());
        }
        return response;
    }

    /**
     * The list is created on START_DOCUMENT, the parser's first event after setInput, so the loop
     * starts from an empty list. Child tags seen before the first app start tag are ignored
     * because currentApp is still null.
     */
    private List<OtherApp> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<OtherApp> otherAppList = null;
        OtherApp currentApp = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    otherAppList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (XML_APP.equals(name)) {
                        // Each app start tag begins a fresh object, so fields from the previous
                        // app are not carried over.
                        currentApp = new OtherApp();
                    }

                    if (currentApp != null) {
                        switch (name) {
                            case XML_ORDER_ID:
                                // nextText reads the element's text and leaves the parser on that
                                // element's end tag, so the next() call at the loop bottom moves
                                // past it.
                                int orderId = Integer.parseInt(parser.nextText());
                                currentApp.setOrderId(orderId);
                                break;
                            case XML_TITLE:
                                String title = parser.nextText();
                                currentApp.setTitle(title);
                                break;
                            case XML_DESCRIPTION:
                                String appDescription = parser.nextText();
                                currentApp.setAppDescription(appDescription.trim());
                                break;
                            case XML_IMAGE:
                                // The type attribute picks which URL field gets the text; for
                                // example an image with type "icon" sets the icon URL, trimmed of
                                // surrounding whitespace.
                                if (XML_TYPE_SCREENSHOT.equals(parser.getAttributeValue(null, "type"))) {
                                    String screenshotUrl = parser.nextText();
                                    currentApp.setScreenshotUrl(screenshotUrl.trim());
                                } else if (XML_TYPE_ICON.equals(parser.getAttributeValue(null, "type"))) {
                                    String iconUrl = parser.nextText();
                                    currentApp.setIconUrl(iconUrl.trim());
                                }
                                break;
                            case XML_MARKET_URL:
                                String url = parser.nextText();
                                currentApp.setMarketUrl(url);
                                break;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // An app is added when its end tag arrives, after all its child tags have
                    // filled it; this name check ignores case, while the start-tag check does not.
                    if (XML_APP.equalsIgnoreCase(name) && currentApp != null && otherAppList != null) {
                        otherAppList.add(currentApp);
                    }
                    break;
            }
            event = parser.next();
        }
        return otherAppList;
    }

}
