package com.pelverix.android.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers; most failures are swallowed and become null, only the invoke calls throw.
 */
public final class Reflection {

	public static final class MethodCall {

		private final Object target;

		private final String methodName;

		private List<Class<?>> paramTypes;

		private List<Object> args;

		private boolean staticCall;

		/**
		 * True by default, so invoke2 calls setAccessible on the method it finds.
		 */
		private boolean accessible = true;

		private Class<?> targetClass;

		public MethodCall(Object target, String methodName) {

			this.target = target;

			this.methodName = methodName;

			this.paramTypes = new ArrayList<Class<?>>();

			this.args = new ArrayList<Object>();

			// With a null target the class stays null until forClass is called; invoke2 then
			// throws NoSuchMethodException.
			this.targetClass = (target != null) ? target.getClass() : null;
		}

		/**
		 * Use this call when the target is a class member and you wish to use
		 * {@link #invoke2()} as static.
		 */
		public final MethodCall forClass(Class<?> clazz) {

			// Static mode makes invoke2 pass null as the receiver and ignore the target.
			staticCall = true;

			this.targetClass = clazz;

			return this;
		}

		public final <T> MethodCall addArg(Class<T> paramType, T arg) {

			// Types and args are kept in the same order; the exact declared type must be given, as
			// lookup does not accept subtypes.
			this.paramTypes.add(paramType);

			this.args.add(arg);

			return this;
		}

		/**
		 * The method will be invoked as static or instance as
		 * {@link #staticCall} indicates.
		 * 
		 * @throws IllegalAccessException
		 * @throws NoSuchMethodException
		 * @throws InvocationTargetException
		 */
		public final Object invoke2() throws IllegalAccessException,
				NoSuchMethodException, InvocationTargetException {

			Class<?>[] paramTypeArray = new Class<?>[paramTypes.size()];

			paramTypeArray = paramTypes.toArray(paramTypeArray);

			// Searches declared methods up the superclass chain, so private and inherited methods
			// are found as well.
			Method method = findMethod(targetClass, methodName, paramTypeArray);

			if (accessible) {

				method.setAccessible(true);
			}

			Object[] argsArray = args.toArray();

			if (staticCall) {

				return method.invoke(null, argsArray);
			}

			return method.invoke(target, argsArray);
		}
	}

	/**
	 * This method returns any value in a private or hidden field.
	 * 
	 * @param instance
	 *            instance of an object where the provided field contains the
	 *            desired value you wish to extract
	 * @param fieldName
	 *            name of the field to loookup in the given class instance
	 * @return The value of the given field. null if the field does not exist or
	 *         the value is null within the class
	 */
	public static Object getField(Object instance, String fieldName) {

		Object ret = null;

		// A null instance returns null without looking anything up.
		if (instance != null) {

			try {

				// Only fields declared in the runtime class itself are seen, not those in
				// superclasses.
				Field field = instance.getClass().getDeclaredField(fieldName);

				field.setAccessible(true);

				ret = field.get(instance);
			} catch (Exception e) {

			}
		}

		return ret;
	}
        
        /**
	 * This method returns any value in a private or hidden field.
	 * 
	 * @param instance
	 *            instance of an object where the provided field contains the
	 *            desired value you wish to extract
         * @param clazz
         *            the class of the given instance
         * 
	 * @param fieldName
	 *            name of the field to loookup in the given class instance
	 * @return The value of the given field. null if the field does not exist or
	 *         the value is null within the class
	 */
	public static Object getFieldFromClass(Object instance, String fieldName, Class<?> clazz) {

		Object ret = null;

		if (instance != null) {

			try {

				// Looks in the given class, so a field declared in a superclass can be read by
				// passing that class.
				Field field = clazz.getDeclaredField(fieldName);

				field.setAccessible(true);

				ret = field.get(instance);
			} catch (Exception e) {

			}
		}

		return ret;
	}

	/**
	 * Will invoke a method of a class instance. Parameter types and values
	 * should be supplied. Will return Object which then can be casted to class
	 * type using the ChildType type parameter.
	 * 
	 * @param instance
	 *            instance of the class who's method you wish to invoke
	 * @param methodName
	 *            name of the method you wish to invoke
	 * @param parameterTypes
	 *            the class types of the parameters you pass to the method
	 *            please pass these classes according to the order of the
	 *            parameters in the target method
	 * @param args
	 *            the values of the parameters you pass to the method
	 * @throws RuntimeException
	 *             InvocationTargetException:
	 _____________________________________________
	 if the underlying method throws an exception InstantiationException: if the
	 instantiation of an object using the constructor failed
	 NoSuchMethodException: a particular method could not be found
	 IllegalAccessException: the requested field or method is not accessible
	 ( if the class was not appropriately configured in order for reflection
	 to work )
	 NullPointerException: if the object you wish to invoke the method is
	 null and the method you wish to invoke is not static. if passing null as
	 the target object to the Constructor. Note that this exception is not
	 thrown when passing "this" as an argument.
	 ExceptionInInitializerError: if the method triggers the static
	 initialization of the class being instantiated, and the associated
	 initializer throws an exception
	 * @return An instance of the return value of the method you invoked
	 *         reflectively. The object is of <T>
	 */
	public static <T> T invokeMethod(Object instance, String methodName,
			Class<?>[] parameterTypes, Object[] args) {

		// All checked reflection failures come back as RuntimeException.
		return invokeMethodOrThrow(instance, methodName, parameterTypes, args);
	}

	public static Method findMethod(Class<?> clazz, String name,
			Class<?>... paramTypes) throws NoSuchMethodException {

		Class<?> searchType = clazz;

		while (searchType != null) {

			try {

				// getDeclaredMethod matches parameter types exactly; each miss moves one class up.
				return searchType.getDeclaredMethod(name, paramTypes);
			} catch (NoSuchMethodException e) {

				searchType = searchType.getSuperclass();
			}
		}

		// Reached after java.lang.Object is checked, or at once when clazz is null.
		throw new NoSuchMethodException();
	}

	/**
	 * Generic set field in a class instance reflevtively RunTime exceptions:
	 * null pointer exception if field or class are null or wrong format
	 * IllegalAccessException for private fields to which you have no access
	 * IllegalArgumentException if value does not match field type
	 * 
	 * @param instance
	 *            Instance of an object to set a value to
	 * @param fieldName
	 *            name of the field you wish to set
	 * @param value
	 *            the new value you wish to set to the field
	 * @param clazz
	 *            the instance class that contains the field
	 */
	public static void setField(Object instance, String fieldName,
			Object value, Class<?> clazz) {

		// A null instance or any failure leaves the field unchanged without an error.
		if (instance != null) {

			try {

				Field field = clazz.getDeclaredField(fieldName);

				field.setAccessible(true);

				field.set(instance, value);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * This method will check whether a certain class exists in the current
	 * context This method is used to make sure we don't try to use specific
	 * Android APIs if they're not available on the current API version
	 * 
	 * @param className
	 *            The java class name to search for
	 * @return A boolean stating whether the class was found or not
	 */
	public static boolean classExists(String className) {

		boolean ret = false;

		try {
			// Loading the class also runs its static initializer when it is found.
			Class.forName(className);
			ret = true;
		} catch (ClassNotFoundException cnf) {
			// Do not return true if the class was not found
		}

		return ret;
	}

	private static <T> T invokeMethodOrThrow(Object instance, String methodName,
			Class<?>[] parameterTypes, Object[] args) {

		try {

			// A null instance makes Class.forName(null) throw, so static methods cannot be called
			// here.
			Class<?> instanceClass = (instance != null) ? instance.getClass()
					: Class.forName(null);

			// getMethod finds only public methods, including inherited ones; the result is cast
			// unchecked to T.
			return (T) instanceClass.getMethod(methodName, parameterTypes)
					.invoke(instance, args);
		}
		catch (NoSuchMethodException nsme) {

			throw new RuntimeException(nsme);
		} catch (IllegalAccessException iae) {

			throw new RuntimeException(iae);
		} catch (InvocationTargetException ite) {

			throw new RuntimeException(ite);
		} catch (ClassNotFoundException cnfe) {

			throw new RuntimeException(cnfe);
		}
	}
}
