package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Created as an anonymous subclass ({@code new ApiTypeToken<Result<X>>() {}}) so that type holds
 * the full generic type the response is parsed into.
 */
public abstract class ApiTypeToken<T> {
    public final Type type;

    protected ApiTypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("ApiTypeToken needs a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
