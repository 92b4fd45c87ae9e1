/*
 * One payment type entry (id, name and contact way) as held in PayInfo's type list. All three
 * fields start as "", so getters return non-null values until a setter stores null.
 */
package sdk.pay;

public class PayTypeModel {

    private String contactWay;
    private String typeid;
    private String typename;

    public PayTypeModel() {
        typename = "";
        contactWay = "";
        typeid = "";
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setContactWay(String s) {
        contactWay = s;
    }

    public void setTypeid(String s) {
        typeid = s;
    }

    public void setTypename(String s) {
        typename = s;
    }
}
