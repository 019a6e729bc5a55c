// Stand-in part of the Firebase Realtime Database Android SDK (not served by any registry): turns
// app objects into tree values and back. A bean is stored as the map of its getters: getX/isX give
// property "x" (getWardNo -> "wardNo", getuId -> "uId"); it is read back through setX or a field x
// of the same property name.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {

    private Values() {
    }

    /**
     * Only the first letter is lowered, so getURL gives "uRL"; Firebase lowers the whole leading
     * run of capitals and gives "url".
     */
    static String propertyName(String accessor, String prefix) {
        String name = accessor.substring(prefix.length());
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** Tree form: String, Boolean, Long, Double, List, or a TreeMap of them; null for nothing. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toTree(item));
            }
            return list;
        }
        // An array also reaches this branch and, having no getters or public fields, is stored as
        // null; Firebase throws for arrays instead.
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else {
            try {
                for (Method method : value.getClass().getMethods()) {
                    if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                            || method.getDeclaringClass() == Object.class) {
                        continue;
                    }
                    String name = method.getName();
                    if (name.startsWith("get") && name.length() > 3) {
                        put(map, propertyName(name, "get"), toTree(method.invoke(value)));
                    } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
                        put(map, propertyName(name, "is"), toTree(method.invoke(value)));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !map.containsKey(field.getName())) {
                        put(map, field.getName(), toTree(field.get(value)));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Can't store " + value.getClass().getName() + ": " + e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /** A deep copy of a tree value. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    /** A tree value as the given type; maps come back as HashMap, lists as ArrayList. */
    static Object fromTree(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (raw == Object.class) {
            return fromTree(value, value instanceof Map ? Map.class : value instanceof List ? List.class : value.getClass());
        }
        if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), fromTree(entry.getValue(), arguments == null ? Object.class : arguments[1]));
            }
            return map;
        }
        if (List.class.isAssignableFrom(raw) && value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(fromTree(item, arguments == null ? Object.class : arguments[0]));
            }
            return list;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (raw == Long.class || raw == long.class) {
                return number.longValue();
            } else if (raw == Integer.class || raw == int.class) {
                // A value outside the int range is wrapped without a check; Firebase throws for
                // it.
                return number.intValue();
            } else if (raw == Double.class || raw == double.class) {
                return number.doubleValue();
            } else if (raw == Float.class || raw == float.class) {
                return number.floatValue();
            }
        }
        if (raw.isInstance(value) || (raw == boolean.class && value instanceof Boolean)) {
            return value;
        }
        if (value instanceof Map) {
            return toBean((Map<?, ?>) value, raw);
        }
        throw new DatabaseException("Can't convert " + value.getClass().getName() + " to " + raw.getName());
    }

    private static Object toBean(Map<?, ?> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                String key = (String) entry.getKey();
                Method setter = setter(type, key);
                if (setter != null) {
                    setter.invoke(bean, fromTree(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = field(type, key);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, fromTree(entry.getValue(), field.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't make a " + type.getName() + ": " + e);
        }
    }

    private static Method setter(Class<?> type, String property) {
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers()) && propertyName(name, "set").equals(property)) {
                return method;
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String property) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(property) && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }
}
