package app.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads VK answers for VkApi: a JSONObject as it is, a list of models from the answer's items;
 * an answer with an error throws ApiException.
 */
public final class VkConverters extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == JSONObject.class) return ApiClient::read;
        if (type instanceof ParameterizedType) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (item instanceof Class) return body -> ApiClient.parseList((Class<?>) item, ApiClient.read(body));
        }
        return null;
    }
}
