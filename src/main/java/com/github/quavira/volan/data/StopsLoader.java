/*
 * Produces the stop list of a city, each stop carrying an id and a name, from the file stops.xml
 * under the city's xml/stops folder. A static map keyed by City is consulted first and shared by
 * every instance. When the city is not in it, the file is parsed with SAX and each StopData
 * becomes a stop built with StopTimeBuilder. Parser and I/O errors are logged and give an empty
 * list.
 */
package com.github.quavira.volan.data;

import android.content.Context;
import android.content.res.Resources;

import com.github.quavira.value.ValueHolder;
import com.github.quavira.volan.activities.main.fragments.preferences.StoragePaths;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.timetable.Stop;
import com.github.quavira.volan.model.timetable.StopId;
import com.github.quavira.volan.model.schedule.StopTimeBuilder;
import com.github.quavira.volan.xml.StopsHandler;
import com.github.quavira.volan.xml.data.StopData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class StopsLoader {

    private static final com.c.logging.Logger log = com.c.logging.LoggerFactory.getLogger(StopsLoader.class);

    /**
     * Static, so one map serves every StopsLoader in the process. The concurrent map lets several
     * threads read it without extra locking.
     */
    private final static ConcurrentHashMap<City, ArrayList<Stop>> cache = new ConcurrentHashMap<>();

    private final Context context;

    public StopsLoader(Context context) {
        this.context = context;
    }

    /**
     * The holder must hold a City, which is both the map key and the source of the folder name.
     */
    public List loadStops(ValueHolder holder) {
        City city = (City) holder.get();
        File storageDirectory = StoragePaths.storageDirectory(context);

        // Starts empty so that any caught failure returns an empty list rather than null.
        ArrayList<Stop> stops = new ArrayList<>();
        if (cache.containsKey(city)) {
            // The cached list itself is returned rather than a copy, so a caller that modifies it
            // changes what every later call sees.
            stops = cache.get(city);
        } else {
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();

                StopsHandler handler = new StopsHandler();
                xr.setContentHandler(handler);


                // The path is <storage>/<city directory name>/xml/stops/stops.xml.
                File directory = new File(storageDirectory, city.getDirectoryName());
                File xmlDirectory = new File(directory, "xml");
                File stopsDirectory = new File(xmlDirectory, "stops");
                File stopsFile = new File(stopsDirectory, "stops.xml");

                FileInputStream inputStream = new FileInputStream(stopsFile);
                try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "ISO-8859-2")) {
                    xr.parse(new InputSource(inputStreamReader));
                }


                // Runs only after a complete parse. Each stop gets only an id and a name, and its
                // arrival and departure are left at whatever StopTimeBuilder defaults to.
                for (StopData stopData : handler.getStops()) {
                    StopId stopId = new StopId(stopData.getId());
                    Stop stop = new StopTimeBuilder().setId(stopId).setName(stopData.getName()).build();
                    stops.add(stop);
                }
            } catch (ParserConfigurationException e) {
                log.error(e);
            } catch (SAXException e) {
                log.error(e);
            } catch (Resources.NotFoundException e) {
                log.error(e);
            } catch (IOException e) {
                log.error(e);
            }
        }

        return stops;
    }
}
