/*
 * Response base class that carries a Gson-mapped error list and a separately set HTTP answer code.
 * Callers set the code, then ask whether the call succeeded and read the errors as one text.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.interfaces.IResponse;
import ru.dortalia.util.TextHelper;

public class ResponseError implements IResponse {
    @Expose
    @SerializedName("errors")
    private List<KeyValueError> errors = new ArrayList<>();
    private int answerCode;

    public List<KeyValueError> getErrors() {
        return this.errors;
    }

    /**
     * Joins the error values, ending each with a newline. Two errors "a" and "b" give "a\nb\n".
     * With no errors, it returns the localized connection-error text.
     */
    public String getErrorsAsString() {
        String result = "";
        for (KeyValueError error : getErrors()) {
            result += error.getValue();
            result += "\n";
        }

        if (TextHelper.isNotEmpty(result)) {
            return result;
        }

        return App.getInstance().getString(R.string.connection_error);
    }

    public void setErrors(List<KeyValueError> errors) {
        this.errors = errors;
    }

    public int getAnswerCode() {
        return this.answerCode;
    }

    public void setAnswerCode(int answerCode) {
        this.answerCode = answerCode;
    }

    /**
     * Accepts only codes 200 to 299, so 204 counts as successful and 301 does not. The default
     * code of 0 counts as unsuccessful until setAnswerCode is called.
     */
    public boolean isSuccessful() {
        return this.answerCode >= 200 && this.answerCode < 300;
    }

    public boolean isUnsuccessful() {
        return !this.isSuccessful();
    }

    public void addError(KeyValueError value) {
        this.errors.add(value);
    }
}
