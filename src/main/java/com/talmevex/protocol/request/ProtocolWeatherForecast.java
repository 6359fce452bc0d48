/*
 * Fetches a weather forecast for a query from one of two forecast back ends and turns it into
 * WeatherInfo records for a city name. Both methods send a weatherforecast packet to the
 * supericonUrl() endpoint, unpack the matching response type and convert at most the first two
 * forecasts. They differ only in request and response classes, function name and dayCount, which
 * is 0 for one and 1 for the other. A null result means encryption failed, the status was not 200,
 * the reply could not be unpacked or it held no forecast list.
 */
package com.talmevex.protocol.request;

import BELNONOR.GetWeatherForecastWcnReq;
import BELNONOR.GetWeatherForecastWcnResp;
import BELNONOR.GetWeatherForecastYahooReq;
import BELNONOR.GetWeatherForecastYahooResp;
import BELNONOR.WeatherForecast;

import com.talmevex.model.net.HttpSender;
import com.talmevex.weather.WeatherInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProtocolWeatherForecast
{

    /**
     * Returns null on any failure path, an empty list when the reply's forecast list is empty, or
     * up to two WeatherInfo entries; cityName is copied into each entry and never sent to the
     * server.
     */
    public final ArrayList getWcnWeatherForecast(String query, String cityName)
    {
        ArrayList list = null;
        GetWeatherForecastWcnReq req = new GetWeatherForecastWcnReq();
        req.query = query;
        req.dayCount = 0;
        com.support.wire.codec.WirePacket packet = new com.support.wire.codec.WirePacket(true);
        packet.setEncoding("UTF-8");
        packet.setRequestId(1);
        packet.setServantName("weatherforecast");
        packet.setFuncName("GetWeatherForecastWcn");
        packet.put("req", req);
        byte encrypted[] = com.talmevex.util.AppUtils.encrypt(packet.encode());
        if(encrypted != null)
        {
            AtomicInteger status = new AtomicInteger();
            // Posted to the shared supericonUrl() endpoint; the weatherforecast servant and
            // function name select the handler.
            byte response[] = HttpSender.post(encrypted, com.talmevex.util.AppUtils.supericonUrl(), status);
            com.tencent.common.base.util.Logger.info("ProtocolWeatherForecast", "regisGuid() http result = " + status.get());
            if(status.get() == 200)
            {
                com.tencent.common.base.util.Logger.info("ProtocolWeatherForecast", new StringBuilder("handleRegisGuidQueryResp() respone = ").append(response == null ? "null" : (Object) Integer.valueOf(response.length)).toString());
                GetWeatherForecastWcnResp resp = (GetWeatherForecastWcnResp) com.talmevex.util.AppUtils.unpackReply(response, new GetWeatherForecastWcnResp());
                if(resp == null)
                {
                    com.tencent.common.base.util.Logger.info("ProtocolWeatherForecast", "handleRegisGuidQueryResp() unpack null");
                } else
                if(resp.forecasts != null)
                {
                    // Capacity 2 matches the most entries this code adds: today plus, in the
                    // evening, tomorrow.
                    list = new ArrayList(2);
                    if(resp.forecasts.size() >= 2)
                    {
                        // In the evening the next day's forecast is added as well
                        int hour = Calendar.getInstance().get(11);
                        // Calendar field 11 is HOUR_OF_DAY, which runs 0 to 23, so this holds from
                        // 16:00 to 23:59; at 18:00 with three forecasts, for example, the list
                        // becomes tomorrow then today.
                        if(hour >= 16 && hour <= 24)
                        {
                            // Index 1 is taken as the next day and marked with dayOffset 1.
                            WeatherForecast forecast = (WeatherForecast) resp.forecasts.get(1);
                            WeatherInfo weatherInfo = new WeatherInfo();
                            weatherInfo.dayOffset = 1;
                            weatherInfo.cityName = cityName;
                            // Low takes lowTemp and high takes highTemp; both methods must keep this mapping
                            // identical.
                            weatherInfo.lowTemp = forecast.lowTemp;
                            weatherInfo.highTemp = forecast.highTemp;
                            weatherInfo.dayCondition = forecast.dayCondition;
                            weatherInfo.nightCondition = forecast.nightCondition;
                            weatherInfo.updateDisplay();
                            list.add(weatherInfo);
                        }
                    }
                    // Today's entry is added after tomorrow's, so in the evening it sits at index
                    // 1, not 0, and callers should match on dayOffset rather than position; the
                    // size check keeps get(0) from failing on an empty list.
                    if(resp.forecasts.size() > 0)
                    {
                        WeatherForecast forecast = (WeatherForecast) resp.forecasts.get(0);
                        WeatherInfo weatherInfo = new WeatherInfo();
                        weatherInfo.dayOffset = 0;
                        weatherInfo.cityName = cityName;
                        weatherInfo.lowTemp = forecast.lowTemp;
                        weatherInfo.highTemp = forecast.highTemp;
                        weatherInfo.dayCondition = forecast.dayCondition;
                        weatherInfo.nightCondition = forecast.nightCondition;
                        weatherInfo.updateDisplay();
                        list.add(weatherInfo);
                    }
                } else
                {
                    // A reply with a null forecast list is treated as a failure and returns null,
                    // unlike an empty list.
                    list = null;
                }
            }
        }
        return list;
    }

    /**
     * Same contract as getWcnWeatherForecast, built from its own request and response classes; the
     * two conversion blocks must change together.
     */
    public final ArrayList getYahooWeatherForecast(String query, String cityName)
    {
        ArrayList list = null;
        GetWeatherForecastYahooReq req = new GetWeatherForecastYahooReq();
        req.query = query;
        req.dayCount = 1;
        com.support.wire.codec.WirePacket packet = new com.support.wire.codec.WirePacket(true);
        packet.setEncoding("UTF-8");
        packet.setRequestId(1);
        packet.setServantName("weatherforecast");
        packet.setFuncName("GetWeatherForecastYahoo");
        packet.put("req", req);
        byte encrypted[] = com.talmevex.util.AppUtils.encrypt(packet.encode());
        if(encrypted != null)
        {
            AtomicInteger status = new AtomicInteger();
            // Uses the same shared endpoint as the other method.
            byte response[] = HttpSender.post(encrypted, com.talmevex.util.AppUtils.supericonUrl(), status);
            com.tencent.common.base.util.Logger.info("ProtocolWeatherForecast", "regisGuid() http result = " + status.get());
            if(status.get() == 200)
            {
                com.tencent.common.base.util.Logger.info("ProtocolWeatherForecast", new StringBuilder("handleYahooRegisGuidQueryResp() respone = ").append(response == null ? "null" : (Object) Integer.valueOf(response.length)).toString());
                GetWeatherForecastYahooResp resp = (GetWeatherForecastYahooResp) com.talmevex.util.AppUtils.unpackReply(response, new GetWeatherForecastYahooResp());
                if(resp == null)
                {
                    com.tencent.common.base.util.Logger.info("ProtocolWeatherForecast", "handleYahooRegisGuidQueryResp() unpack null");
                } else
                if(resp.forecasts != null)
                {
                    list = new ArrayList(2);
                    // Same evening rule and order as the other method: at 20:00 with two forecasts
                    // the list is tomorrow then today, and at 09:00 it holds only today.
                    if(resp.forecasts.size() >= 2)
                    {
                        // In the evening the next day's forecast is added as well
                        int hour = Calendar.getInstance().get(11);
                        if(hour >= 16 && hour <= 24)
                        {
                            WeatherForecast forecast = (WeatherForecast) resp.forecasts.get(1);
                            WeatherInfo weatherInfo = new WeatherInfo();
                            weatherInfo.dayOffset = 1;
                            weatherInfo.cityName = cityName;
                            weatherInfo.lowTemp = forecast.lowTemp;
                            weatherInfo.highTemp = forecast.highTemp;
                            weatherInfo.dayCondition = forecast.dayCondition;
                            weatherInfo.nightCondition = forecast.nightCondition;
                            weatherInfo.updateDisplay();
                            list.add(weatherInfo);
                        }
                    }
                    if(resp.forecasts.size() > 0)
                    {
                        // Index 0 is today, marked dayOffset 0 and always appended last.
                        WeatherForecast forecast = (WeatherForecast) resp.forecasts.get(0);
                        WeatherInfo weatherInfo = new WeatherInfo();
                        weatherInfo.dayOffset = 0;
                        weatherInfo.cityName = cityName;
                        weatherInfo.lowTemp = forecast.lowTemp;
                        weatherInfo.highTemp = forecast.highTemp;
                        weatherInfo.dayCondition = forecast.dayCondition;
                        weatherInfo.nightCondition = forecast.nightCondition;
                        weatherInfo.updateDisplay();
                        list.add(weatherInfo);
                    }
                } else
                {
                    // A null forecast list gives null, while an empty one gives an empty list.
                    list = null;
                }
            }
        }
        return list;
    }

    public ProtocolWeatherForecast()
    {
    }
}
