/*
 * An editable profile row whose values are chosen from a list of id and title options. It can hold
 * several selected values. It also carries a nested event type that pairs a select row with a
 * value.
 */
package ru.dortalia.data.profile;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.consts.AppConst;
import ru.dortalia.event.BaseEvent;

public class ProfileItemSelect extends ProfileItemEditable {

	private List<Option> options = new ArrayList<>();

	public ProfileItemSelect(
		int headerId,
		String headerName,
		int itemId,
		String itemName,
		String hint,
		String value
	) {
		super(headerId, headerName, itemId, itemName, hint, value);
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public List<Option> getOptions() {
		return options;
	}

	/**
	 * Linear search by id that returns null when no option matches; each option id must be
	 * non-null, since it is the receiver of equals.
	 */
	public Option getOptionById(String id) {
		for (Option option : getOptions()) {
			if (option.getId().equals(id)) {
				return option;
			}
		}
		return null;
	}

	public void updateValue(List<String> values) {
		this.isEdited = true;
		// Copies the given list, so later changes by the caller do not reach this item; values
		// must be non-null.
		this.mValues = new ArrayList<>(values);
	}

	@Override
	public int getItemType() {
		return AppConst.PROFILE_ITEM_TYPE_SELECT;
	}

	public static final class ValueHasBeenChanged extends BaseEvent {
		private ProfileItemSelect item;
		private String value;

		public ValueHasBeenChanged(ProfileItemSelect item, String value) {
			this.item = item;
			this.value = value;
		}

		public ProfileItemSelect getItem() {
			return item;
		}

		public String getValue() {
			return value;
		}
	}

	public static final class Option {
		private String id;
		private String title;

		public Option(String id, String title) {
			this.id = id;
			this.title = title;
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}
