/*
 * Pairs a list of module classes with a Messages configuration and an optional group name. Every
 * constructor goes through assign, which stores the arguments as given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ProviderGroup {
	protected List<Class<? extends Module>> types;
	protected Messages config;
	protected String groupName;
	
	ProviderGroup(List<Class<? extends Module>> types, Messages config, String groupName) {
		assign(types, config, groupName);
		
	}
   ProviderGroup(Class<? extends Module> cl, Messages config, String groupName) {
   	// A single class is wrapped in a new one-element list, so types always holds a list.
   	List<Class<? extends Module>> list = new ArrayList<>();
   	list.add(cl);
      assign(list, config, groupName);
      
   }
	ProviderGroup(List<Class<? extends Module>> types, Messages config) {
		// This constructor leaves groupName null.
		assign(types, config, null);
		
	}
	public void assign(List<Class<? extends Module>> types, Messages config, String groupName) {
		this.types = types;
		this.config = config;
		this.groupName = groupName;
	}

	public List<Class<? extends Module>> getTypes() {
		return types;
	}

	public void setTypes(List<Class<? extends Module>>types) {
		this.types = types;
	}

	public Messages getConfig() {
		return config;
	}

	public void setConfig(Messages config) {
		this.config = config;
	}

}
