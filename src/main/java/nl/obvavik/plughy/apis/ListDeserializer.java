package nl.obvavik.plughy.apis;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * ListDeserializer: reads the array under a key of the response object into a list
 */
public class ListDeserializer<T> implements JsonDeserializer<List<T>> {

    private final String key;

    public ListDeserializer(String key) {
        this.key = key;
    }

    @Override
    public List<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Element type of the requested list
        Type itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];

        List<T> list = new ArrayList<>();
        for (JsonElement item : json.getAsJsonObject().getAsJsonArray(key)) {
            list.add(context.<T>deserialize(item, itemType));
        }
        return list;
    }
}
