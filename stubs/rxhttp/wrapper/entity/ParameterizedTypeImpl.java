/*
 * Stand-in for RxHttp's ParameterizedTypeImpl (not served): get(Response.class, List.class, T)
 * nests the arguments, giving Response<List<T>>.
 */
package rxhttp.wrapper.entity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public class ParameterizedTypeImpl implements ParameterizedType {
    private final Type rawType;
    private final Type[] args;

    private ParameterizedTypeImpl(Type rawType, Type... args) {
        this.rawType = rawType;
        this.args = args;
    }

    public static ParameterizedTypeImpl get(Type rawType, Type... args) {
        if (args.length <= 1) return new ParameterizedTypeImpl(rawType, args);
        return new ParameterizedTypeImpl(rawType, get(args[0], Arrays.copyOfRange(args, 1, args.length)));
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
