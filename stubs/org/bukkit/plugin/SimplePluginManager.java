// Stand-in for the Bukkit API's org.bukkit.plugin.SimplePluginManager (Minecraft 1.10): @EventHandler dispatch by event type, priority and registration order, for the Cardinal plug-in's runner and tests.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimplePluginManager implements PluginManager {
	private static final class Registration {
		final Listener listener;
		final Method method;
		final Class<?> eventType;
		final EventPriority priority;
		final boolean ignoreCancelled;
		final Plugin plugin;
		final long order;

		Registration(Listener listener, Method method, EventHandler eh, Plugin plugin, long order) {
			this.listener = listener;
			this.method = method;
			this.eventType = method.getParameterTypes()[0];
			this.priority = eh.priority();
			this.ignoreCancelled = eh.ignoreCancelled();
			this.plugin = plugin;
			this.order = order;
		}
	}

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Registration> handlers = new ArrayList<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private long registrations;

	public SimplePluginManager(Server server) {
		this.server = server;
	}

	/** Stand-in only: makes the plugin known to getPlugin and records its plugin.yml permission defaults. */
	public synchronized void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
		for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getPermissionsSection().entrySet()) {
			Object def = e.getValue().get("default");
			if (def != null) permissionDefaults.put(e.getKey().toLowerCase(), String.valueOf(def).toLowerCase());
		}
	}

	/** Stand-in only: the plugin.yml "default:" of a permission (true, false, op, not op), or null if none. */
	public synchronized String getPermissionDefault(String permission) {
		return permissionDefaults.get(permission.toLowerCase());
	}

	@Override
	public synchronized Plugin getPlugin(String name) { return plugins.get(name); }

	@Override
	public synchronized Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

	@Override
	public boolean isPluginEnabled(String name) {
		Plugin p = getPlugin(name);
		return p != null && p.isEnabled();
	}

	@Override
	public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugin.isEnabled(); }

	@Override
	public void enablePlugin(Plugin plugin) {
		if (!plugin.isEnabled() && plugin instanceof JavaPlugin) ((JavaPlugin) plugin).setEnabled(true);
	}

	/** Disables the plugin, then cancels its tasks and drops its listeners, as the server does. */
	@Override
	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled() && plugin instanceof JavaPlugin) ((JavaPlugin) plugin).setEnabled(false);
		// Bukkit does this cleanup only when the plugin was enabled; here tasks and listeners are
		// dropped even for a disabled one.
		server.getScheduler().cancelTasks(plugin);
		synchronized (this) {
			handlers.removeIf(r -> r.plugin == plugin);
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Bukkit throws IllegalPluginAccessException when the plugin is not enabled; this stub
		// registers the handlers anyway.
		Set<Method> methods = new LinkedHashSet<>();
		for (Method m : listener.getClass().getMethods()) methods.add(m);
		for (Method m : listener.getClass().getDeclaredMethods()) methods.add(m);
		synchronized (this) {
			for (Method m : methods) {
				EventHandler eh = m.getAnnotation(EventHandler.class);
				if (eh == null || m.isBridge() || m.isSynthetic()) continue;
				if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
					server.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + m + "\" in " + listener.getClass());
					continue;
				}
				m.setAccessible(true);
				handlers.add(new Registration(listener, m, eh, plugin, registrations++));
			}
		}
	}

	/** Stand-in only: drops every handler of this listener (HandlerList.unregisterAll(listener) in Bukkit). */
	public synchronized void unregisterAll(Listener listener) {
		handlers.removeIf(r -> r.listener == listener);
	}

	@Override
	public void callEvent(Event event) {
		// A handler matches any supertype of the event here, not the event class's HandlerList as
		// in Bukkit, and there is no main-thread check.
		List<Registration> matching = new ArrayList<>();
		synchronized (this) {
			for (Registration r : handlers) {
				if (r.eventType.isAssignableFrom(event.getClass())) matching.add(r);
			}
		}
		matching.sort(Comparator.<Registration>comparingInt(r -> r.priority.ordinal()).thenComparingLong(r -> r.order));
		for (Registration r : matching) {
			if (r.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				r.method.invoke(r.listener, event);
			} catch (InvocationTargetException ex) {
				System.err.println("Could not pass event " + event.getEventName() + " to " + r.plugin.getDescription().getFullName());
				ex.getCause().printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
	}
}
