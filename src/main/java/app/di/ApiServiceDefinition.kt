package app.di

import app.remote.RemoteApi
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import w.a0
import z.y_2
import z.z_2

/**
 * Builds the RemoteApi service. Each call makes a new retrofit object and a new proxy, using the
 * a0 client resolved from the scope.
 */
internal object ApiServiceDefinition : (y.b.b.n.e, y.b.b.k.a) -> Any {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: y.b.b.n.e, params: y.b.b.k.a): Any {
    val platform = z.u_2.a
    val converterFactories = ArrayList<Any>()
    val callAdapterFactories = ArrayList<z.e.a>()
    val urlBuilder = w.v_2.a()
    urlBuilder.c(null, "https://worker.backend.example/")
    val baseUrl = urlBuilder.a()
    val pathSegments: List<String> = baseUrl.g
    if ("" != pathSegments[pathSegments.size - 1]) {
      throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
    }
    val client = scope.a<a0>(a0::class, null, null)
    Objects.requireNonNull(client, "client == null")
    converterFactories.add(z.e0.a.k())
    val executor = platform.a()
    val adapterFactories = ArrayList(callAdapterFactories)
    val defaultCallAdapterFactory = z.i(executor)
    // Default adapter factories are appended after those in callAdapterFactories. Two are added
    // when platform.b is true, otherwise one.
    adapterFactories.addAll(
      if (platform.b) Arrays.asList<z.e.a>(z.g.a, defaultCallAdapterFactory)
      else Collections.singletonList<z.e.a>(defaultCallAdapterFactory)
    )
    // Capacity is the configured converters, one leading entry and one optional trailing one. With
    // one configured converter and platform.b true, that is 1 + 1 + 1 = 3.
    val allConverterFactories = ArrayList<Any>(converterFactories.size + 1 + (if (platform.b) 1 else 0))
    allConverterFactories.add(z.c())
    allConverterFactories.addAll(converterFactories)
    allConverterFactories.addAll(
      if (platform.b) Collections.singletonList<Any>(z.q_2.a) else Collections.emptyList<Any>()
    )
    val retrofit = z_2(
      client, baseUrl, Collections.unmodifiableList(allConverterFactories) as List<Nothing>,
      Collections.unmodifiableList(adapterFactories), executor, false
    )
    // Proxy.newProxyInstance accepts only interfaces, so a class is rejected here with a clear
    // message.
    if (!RemoteApi::class.java.isInterface) {
      throw IllegalArgumentException("API declarations must be interfaces.")
    }
    // Walk the interface hierarchy and reject generic service declarations
    val deque = ArrayDeque<Class<*>>(1)
    deque.add(RemoteApi::class.java)
    while (!deque.isEmpty()) {
      val candidate = deque.removeFirst()
      // A generic interface anywhere in the hierarchy fails. The message names it and, if
      // inherited, RemoteApi too.
      if (candidate.typeParameters.size != 0) {
        val builder = StringBuilder("Type parameters are unsupported on ")
        builder.append(candidate.name)
        if (candidate != RemoteApi::class.java) {
          builder.append(" which is an interface of ")
          builder.append(RemoteApi::class.java.name)
        }
        throw IllegalArgumentException(builder.toString())
      }
      Collections.addAll(deque, *candidate.interfaces)
    }
    // When retrofit.g is set, every declared method is passed to retrofit.b up front. Static
    // methods are skipped, and default methods only when platform.b is true.
    if (retrofit.g) {
      val currentPlatform = z.u_2.a
      for (method in RemoteApi::class.java.declaredMethods) {
        if (!(currentPlatform.b && method.isDefault) && !Modifier.isStatic(method.modifiers)) {
          retrofit.b(method)
        }
      }
    }
    // Every RemoteApi call on the proxy goes to the y_2 handler, which holds retrofit.
    return Proxy.newProxyInstance(
      RemoteApi::class.java.classLoader, arrayOf<Class<*>>(RemoteApi::class.java),
      y_2(retrofit, RemoteApi::class.java)
    ) as RemoteApi
  }
}
