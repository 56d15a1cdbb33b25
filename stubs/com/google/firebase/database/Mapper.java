// Part of the Firebase Realtime Database stand-in (stubs/): turns the app's values into tree values and
// back. A class maps through its public bean getters (getX/isX) and setters (setX), property name with
// its leading capitals lower-cased, and its public fields; whatever carries @Exclude is skipped. Whole
// numbers are stored as Long, others as Double, and widen or narrow into the target's number type;
// lists are stored as children "0".."n-1".
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    private Mapper() {
    }

    static Object to_tree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : (Object) d;
        }
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Character) return o.toString();
        TreeMap<String, Object> m = new TreeMap<>(FirebaseDatabase.KEYS);
        try {
            if (o instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) add(m, String.valueOf(e.getKey()), e.getValue());
            } else if (o instanceof Collection) {
                int i = 0;
                for (Object v : (Collection<?>) o) add(m, String.valueOf(i++), v);
            } else {
                for (Method g : o.getClass().getMethods()) {
                    String name = property(g, true);
                    if (name != null) add(m, name, g.invoke(o));
                }
                for (Field f : fields(o.getClass()).values()) add(m, f.getName(), f.get(o));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + o.getClass().getName(), e);
        }
        return m.isEmpty() ? null : m;
    }

    private static void add(Map<String, Object> m, String key, Object value) {
        Object v = to_tree(value);
        if (v != null) m.put(key, v);
    }

    /** The tree as plain Java values: maps keyed "0".."n-1" become lists. */
    static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        Map<?, ?> m = (Map<?, ?>) v;
        boolean list = true;
        int i = 0;
        for (Object k : m.keySet()) list &= k.equals(String.valueOf(i++));
        Map<String, Object> map = new HashMap<>();
        List<Object> items = new ArrayList<>();
        for (Map.Entry<?, ?> e : m.entrySet()) {
            if (list) items.add(plain(e.getValue()));
            else map.put((String) e.getKey(), plain(e.getValue()));
        }
        return list ? items : map;
    }

    static Object from_tree(Object v, Type type) {
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (v == null) return null;
        if (c == Object.class) return plain(v);
        // Any non-map value becomes its text here; Firebase refuses to turn a number or a boolean
        // into a String.
        if (c == String.class) return v instanceof Map ? fail(v, c) : v.toString();
        if (c == Boolean.class || c == boolean.class) return v instanceof Boolean ? v : fail(v, c);
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(v instanceof Number)) return fail(v, c);
            Number n = (Number) v;
            if (c == Long.class || c == long.class) return n.longValue();
            // Narrows with no range check here; Firebase refuses a Long outside the 32-bit int
            // range.
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Float.class || c == float.class) return n.floatValue();
            if (c == Short.class || c == short.class) return n.shortValue();
            return fail(v, c);
        }
        if (c.isEnum()) return enum_value(c, v.toString());
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[]{Object.class, Object.class};
        if (!(v instanceof Map)) return fail(v, c);
        Map<?, ?> m = (Map<?, ?>) v;
        if (List.class.isAssignableFrom(c)) {
            List<Object> list = new ArrayList<>();
            for (Object item : m.values()) list.add(from_tree(item, args[0]));
            return list;
        }
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) map.put((String) e.getKey(), from_tree(e.getValue(), args[args.length - 1]));
            return map;
        }
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object o = k.newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method s : c.getMethods()) {
                String name = property(s, false);
                if (name != null) setters.put(name, s);
            }
            Map<String, Field> fields = fields(c);
            for (Map.Entry<?, ?> e : m.entrySet()) {
                // A key with neither a setter nor a field is skipped silently here; Firebase logs
                // a warning for it.
                Method s = setters.get(e.getKey());
                Field f = fields.get(e.getKey());
                if (s != null) {
                    Object value = from_tree(e.getValue(), s.getGenericParameterTypes()[0]);
                    if (value != null || !s.getParameterTypes()[0].isPrimitive()) s.invoke(o, value);
                } else if (f != null) {
                    Object value = from_tree(e.getValue(), f.getGenericType());
                    if (value != null || !f.getType().isPrimitive()) f.set(o, value);
                }
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map a value to " + c.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enum_value(Class<?> c, String name) {
        return Enum.valueOf((Class) c, name);
    }

    private static Object fail(Object v, Class<?> c) {
        throw new RuntimeException("Can't convert " + v.getClass().getSimpleName() + " " + v + " to " + c.getName());
    }

    /** The property a public getter (get == true) or setter stands for, or null. */
    private static String property(Method m, boolean get) {
        if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class || m.isBridge()
                || m.isAnnotationPresent(Exclude.class) || m.getParameterCount() != (get ? 0 : 1)) return null;
        String n = m.getName();
        Class<?> r = m.getReturnType();
        int prefix = !get ? (n.startsWith("set") ? 3 : 0)
                : r == void.class ? 0 : n.startsWith("get") ? 3 : n.startsWith("is") && (r == boolean.class || r == Boolean.class) ? 2 : 0;
        if (prefix == 0 || n.length() == prefix) return null;
        char[] c = n.substring(prefix).toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    private static Map<String, Field> fields(Class<?> c) {
        Map<String, Field> map = new HashMap<>();
        for (Field f : c.getFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isAnnotationPresent(Exclude.class)) map.put(f.getName(), f);
        }
        return map;
    }
}
