/*
 * Models a response with Message, Status and a Values tree: Values holds a ViewurlBean, a
 * LabelBean and a list of ProductlistBean entries. Every class in the tree implements Serializable
 * and each nested one is static, so the whole tree can be written with Java serialization as long
 * as the list object itself is serializable. Each level has a toString that calls the next level's
 * toString through string concatenation, so printing the root prints every product. Fields stay
 * null or 0 until their setters run, and no setter checks its input.
 */
package com.quaviro.yeliao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and instances stored before the change then fail to deserialize.
 */
public class RechargeListBean implements Serializable {

    private String Message;
    private String Status;
    private ValuesBean Values;

    /**
     * Concatenation turns a null field into the text null instead of throwing, so a fresh bean
     * prints RechargeListBean{Message='null', Status='null', Values=null}.
     */
    @Override
    public String toString() {
        return "RechargeListBean{" +
                "Message='" + Message + '\'' +
                ", Status='" + Status + '\'' +
                ", Values=" + Values +
                '}';
    }

    public String getMessage() {
        return Message;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Returns the stored ValuesBean itself; callers must check for null before walking into it,
     * since nothing here creates one.
     */
    public ValuesBean getValues() {
        return Values;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setValues(ValuesBean Values) {
        this.Values = Values;
    }

    /**
     * Static, so a ValuesBean holds no hidden reference to a RechargeListBean and can be created,
     * kept and serialized on its own.
     */
    public static class ValuesBean implements Serializable{

        /**
         * Delegates to the toString of ViewurlBean, LabelBean and the list; with an ArrayList of
         * two products the Productlist part reads [ProductlistBean{...}, ProductlistBean{...}],
         * and with a null list it reads null.
         */
        @Override
        public String toString() {
            return "ValuesBean{" +
                    "Viewurl=" + Viewurl +
                    ", Label=" + Label +
                    ", Productlist=" + Productlist +
                    '}';
        }

        private ViewurlBean Viewurl;
        private LabelBean Label;
        /**
         * Element order is the order the list was filled in; nothing here sorts entries or removes
         * duplicates.
         */
        private List<ProductlistBean> Productlist;

        public ViewurlBean getViewurl() {
            return Viewurl;
        }

        public LabelBean getLabel() {
            return Label;
        }

        /**
         * Hands back the same list object held here, so adding or removing entries through the
         * result changes this bean.
         */
        public List<ProductlistBean> getProductlist() {
            return Productlist;
        }

        public void setViewurl(ViewurlBean Viewurl) {
            this.Viewurl = Viewurl;
        }

        public void setLabel(LabelBean Label) {
            this.Label = Label;
        }

        public void setProductlist(List<ProductlistBean> Productlist) {
            this.Productlist = Productlist;
        }

        /**
         * Carries status, height, title and url; height is the only int and reads 0 when never
         * set.
         */
        public static class ViewurlBean implements Serializable{
            /**
             * With only title set to A, this yields ViewurlBean{status='null', height=0,
             * title='A', url='null'}; height is printed without quotes because it is an int.
             */
            @Override
            public String toString() {
                return "ViewurlBean{" +
                        "status='" + status + '\'' +
                        ", height=" + height +
                        ", title='" + title + '\'' +
                        ", url='" + url + '\'' +
                        '}';
            }

            private String status;
            private int height;
            private String title;
            private String url;

            public String getStatus() {
                return status;
            }

            public int getHeight() {
                return height;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Same string shape as ViewurlBean minus height and plus target; it is a separate type, so
         * one cannot be passed where the other is expected.
         */
        public static class LabelBean implements Serializable{
            /**
             * Fields print in the order status, title, target, url, each in single quotes, with
             * null ones shown as the text null.
             */
            @Override
            public String toString() {
                return "LabelBean{" +
                        "status='" + status + '\'' +
                        ", title='" + title + '\'' +
                        ", target='" + target + '\'' +
                        ", url='" + url + '\'' +
                        '}';
            }

            private String status;
            private String title;
            private String target;
            private String url;

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getTarget() {
                return target;
            }

            public String getUrl() {
                return url;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One product entry: eighteen String fields and one int, Countdown; amounts such as Money
         * and Cash are kept as text, so any arithmetic needs parsing first, and Integer.parseInt
         * on a null or non-numeric value throws NumberFormatException.
         */
        public static class ProductlistBean implements Serializable{

            private String Paymark;
            private String Chooseid;
            private String Ratio;
            private String Porid;
            private String Appid;
            private String Title;
            private String Subtitle;
            private String Tmatch;
            private String Smatch;
            /**
             * A plain String here, unlike the LabelBean-typed Label of ValuesBean; the two share
             * only the name.
             */
            private String Label;
            private String Tags;
            /**
             * The only numeric field of the entry, so it defaults to 0 rather than null and needs
             * no parsing.
             */
            private int Countdown;
            private String Seckill;
            private String Desc;
            private String Ico;
            private String Paytype;
            private String Money;
            private String Cash;
            /**
             * The one lowercase-named field of this class; its accessors are still named getGrade
             * and setGrade.
             */
            private String grade;

            /**
             * Lists all nineteen fields in declaration order; Countdown appears unquoted as a
             * number, every other value in single quotes.
             */
            @Override
            public String toString() {
                return "ProductlistBean{" +
                        "Paymark='" + Paymark + '\'' +
                        ", Chooseid='" + Chooseid + '\'' +
                        ", Ratio='" + Ratio + '\'' +
                        ", Porid='" + Porid + '\'' +
                        ", Appid='" + Appid + '\'' +
                        ", Title='" + Title + '\'' +
                        ", Subtitle='" + Subtitle + '\'' +
                        ", Tmatch='" + Tmatch + '\'' +
                        ", Smatch='" + Smatch + '\'' +
                        ", Label='" + Label + '\'' +
                        ", Tags='" + Tags + '\'' +
                        ", Countdown=" + Countdown +
                        ", Seckill='" + Seckill + '\'' +
                        ", Desc='" + Desc + '\'' +
                        ", Ico='" + Ico + '\'' +
                        ", Paytype='" + Paytype + '\'' +
                        ", Money='" + Money + '\'' +
                        ", Cash='" + Cash + '\'' +
                        ", grade='" + grade + '\'' +
                        '}';
            }

            public String getPaymark() {
                return Paymark;
            }

            public String getChooseid() {
                return Chooseid;
            }

            public String getRatio() {
                return Ratio;
            }

            public String getPorid() {
                return Porid;
            }

            public String getAppid() {
                return Appid;
            }

            public String getTitle() {
                return Title;
            }

            public String getSubtitle() {
                return Subtitle;
            }

            public String getTmatch() {
                return Tmatch;
            }

            public String getSmatch() {
                return Smatch;
            }

            public String getLabel() {
                return Label;
            }

            public String getTags() {
                return Tags;
            }

            /**
             * Returns 0 both for an entry that never set Countdown and for one that set it to 0;
             * the two cannot be told apart here.
             */
            public int getCountdown() {
                return Countdown;
            }

            public String getSeckill() {
                return Seckill;
            }

            public String getDesc() {
                return Desc;
            }

            public String getIco() {
                return Ico;
            }

            public String getPaytype() {
                return Paytype;
            }

            /**
             * Returns the raw text as stored, with no trimming or numeric check.
             */
            public String getMoney() {
                return Money;
            }

            public String getCash() {
                return Cash;
            }

            public String getGrade() {
                return grade;
            }

            public void setPaymark(String Paymark) {
                this.Paymark = Paymark;
            }

            public void setChooseid(String Chooseid) {
                this.Chooseid = Chooseid;
            }

            public void setRatio(String Ratio) {
                this.Ratio = Ratio;
            }

            public void setPorid(String Porid) {
                this.Porid = Porid;
            }

            public void setAppid(String Appid) {
                this.Appid = Appid;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setSubtitle(String Subtitle) {
                this.Subtitle = Subtitle;
            }

            public void setTmatch(String Tmatch) {
                this.Tmatch = Tmatch;
            }

            public void setSmatch(String Smatch) {
                this.Smatch = Smatch;
            }

            public void setLabel(String Label) {
                this.Label = Label;
            }

            public void setTags(String Tags) {
                this.Tags = Tags;
            }

            public void setCountdown(int Countdown) {
                this.Countdown = Countdown;
            }

            public void setSeckill(String Seckill) {
                this.Seckill = Seckill;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public void setIco(String Ico) {
                this.Ico = Ico;
            }

            public void setPaytype(String Paytype) {
                this.Paytype = Paytype;
            }

            public void setMoney(String Money) {
                this.Money = Money;
            }

            public void setCash(String Cash) {
                this.Cash = Cash;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }
        }
    }
}
