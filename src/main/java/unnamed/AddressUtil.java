package unnamed;

import android.content.Context;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The provinces, cities and districts a user can live in (the asset address.txt, a line per city:
 * "province city district,district,..."), as the options of the district picker. Provinces are
 * numbered from 1; cities and districts by their index. A city's districts are those of the
 * province whose cities were asked last.
 */
public class AddressUtil {

    private final Map<String, Map<String, List<String>>> provinces = new LinkedHashMap<String, Map<String, List<String>>>();

    private int currentProvince;

    public AddressUtil(Context context) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("address.txt"), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.trim().split(" ");
                if (parts.length == 3) {
                    if (!provinces.containsKey(parts[0])) {
                        provinces.put(parts[0], new LinkedHashMap<String, List<String>>());
                    }
                    provinces.get(parts[0]).put(parts[1], Arrays.asList(parts[2].split(",")));
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static SparseArray<ArrayList<String>> options(java.util.Collection<String> names) {
        SparseArray<ArrayList<String>> options = new SparseArray<ArrayList<String>>(1);
        options.put(0, new ArrayList<String>(names));
        return options;
    }

    private List<String> provinceNames() {
        return new ArrayList<String>(provinces.keySet());
    }

    private Map<String, List<String>> cities(int provinceIndex) {
        List<String> names = provinceNames();
        return provinceIndex >= 0 && provinceIndex < names.size() ? provinces.get(names.get(provinceIndex))
                : new LinkedHashMap<String, List<String>>();
    }

    public SparseArray<ArrayList<String>> getProvinceOptions() {
        return options(provinces.keySet());
    }

    public SparseArray<ArrayList<String>> getCityOptions(int provinceIndex) {
        currentProvince = provinceIndex;
        return options(cities(provinceIndex).keySet());
    }

    public SparseArray<ArrayList<String>> getDistrictOptions(int cityIndex) {
        List<List<String>> districts = new ArrayList<List<String>>(cities(currentProvince).values());
        return options(cityIndex >= 0 && cityIndex < districts.size() ? districts.get(cityIndex) : new ArrayList<String>());
    }

    /** The province's number (from 1), 0 when there is none of that name. */
    public int getProvinceId(String name) {
        return provinceNames().indexOf(name) + 1;
    }

    /** The city's index among its province's (numbered from 1), 0 when there is none. */
    public int getCityId(int provinceId, String name) {
        currentProvince = provinceId - 1;
        return Math.max(0, new ArrayList<String>(cities(provinceId - 1).keySet()).indexOf(name));
    }

    public int getCityIndex(int provinceId, String name) {
        return getCityId(provinceId, name);
    }

    public int getDistrictId(int cityIndex, String name) {
        List<String> districts = getDistrictOptions(cityIndex).get(0);
        return Math.max(0, districts.indexOf(name));
    }
}
