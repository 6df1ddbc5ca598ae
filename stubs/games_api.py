#!/usr/bin/env python3
"""Stand-in for the games API server (http://games-api.example/api/...), for trying the app here.

Usage: python3 stubs/games_api.py PORT   (listens on 127.0.0.1; point the JVM's http.proxyHost at it)
Admin data (markets and their declared results, game rates, notices, the opening balance credited
at sign-up) comes from games_api_data.json beside this file; users and bets live in memory.
"""
import json, os, sys, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "games_api_data.json")))
GAMES = [rate["game_name"] for rate in DATA["rates"]]
MARKETS = {market["market_name"]: market for market in DATA["markets"]}
USER_FIELDS = ("username", "mobile_no", "bank_name", "ac_no", "bank_ifsc", "ac_holder_name")
users, bets = {}, []


def settle(bet):
    """The played-game entry of a bet: won when its number equals its market's declared result."""
    result = MARKETS[bet["market"]]["results"].get(bet["game"], "")
    won = result != "" and bet["number"] == result
    rate = next(r["rate"] for r in DATA["rates"] if r["game_name"] == bet["game"])
    win = bet["amount"] * float(rate) if won else 0
    return {"user_id": bet["user_id"], "khel_id": str(bet["id"]), "bazar_id": str(list(MARKETS).index(bet["market"]) + 1),
            "code_id": str(GAMES.index(bet["game"]) + 1), "game_date": bet["time"][:10], "date_time": bet["time"],
            "input_number": bet["number"], "net_amount": str(bet["amount"]),
            "game_status": "Win" if won else ("Loss" if result else "Pending"),
            "inpAmt": {bet["number"]: str(bet["amount"])}, "gamewin": money(win), "win_akar": "", "win_pati": "",
            "BazarMasterName": bet["market"], "CodeMasterNo": str(GAMES.index(bet["game"]) + 1),
            "CodeMasterName": bet["game"], "game_code": bet["game"].upper().replace(" ", "_")}


def money(amount):
    return ("%.2f" % amount).rstrip("0").rstrip(".")


def played(user_id):
    return [settle(bet) for bet in bets if bet["user_id"] == user_id]


def balance(user_id):
    games = played(user_id)
    return DATA["opening_balance"] - sum(int(g["net_amount"]) for g in games) + sum(float(g["gamewin"]) for g in games)


def user_form(form, user_id):
    """The user the form describes, or a refusal message."""
    if any(not form.get(field) for field in USER_FIELDS):
        return "All fields are required"
    if any(u["username"] == form["username"] and uid != user_id for uid, u in users.items()):
        return "Username already taken"
    return dict({field: form[field] for field in USER_FIELDS}, user_id=user_id)


def play(form):
    user_id, market, game = form.get("user_id", ""), form.get("market_name", ""), form.get("game_name", "")
    amount = form.get("amount", "")
    if user_id not in users:
        return {"message": "Unknown user", "NetBalance": "0"}
    net = balance(user_id)
    if market not in MARKETS or game not in GAMES:
        return {"message": "Unknown market or game", "NetBalance": money(net)}
    if not amount.isdigit() or int(amount) == 0 or not form.get("input_number"):
        return {"message": "Enter a number and an amount", "NetBalance": money(net)}
    if int(amount) > net:
        return {"message": "Insufficient balance", "NetBalance": money(net)}
    bets.append({"id": len(bets) + 1, "user_id": user_id, "market": market, "game": game, "number": form["input_number"],
                 "amount": int(amount), "time": time.strftime("%Y-%m-%d %H:%M:%S")})
    return {"message": "Bet placed", "NetBalance": money(balance(user_id))}


def ledger(user_id):
    rows = [{"date_time": users[user_id]["joined"], "particular": "Opening balance", "amount": money(DATA["opening_balance"])}]
    for game in played(user_id):
        what = "%s %s %s" % (game["BazarMasterName"], game["CodeMasterName"], game["input_number"])
        rows.append({"date_time": game["date_time"], "particular": "Bet " + what, "amount": "-" + game["net_amount"]})
        if game["game_status"] == "Win":
            rows.append({"date_time": game["date_time"], "particular": "Win " + what, "amount": game["gamewin"]})
    return {"Transaction": rows, "Balance": {"NetBalance": money(balance(user_id))}}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, status=200):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self):
        # through a proxy the request line carries the whole URL; urlsplit takes the path from either
        path = urlsplit(self.path).path
        return path[len("/api/"):].split("/") if path.startswith("/api/") else [""]

    def do_GET(self):
        name, arg = (self.route() + [""])[:2]
        markets = [{k: m[k] for k in ("market_name", "open", "close")} for m in DATA["markets"]]
        known = arg in users
        answers = {
            "bazarnews": lambda: markets,
            "newsupdates": lambda: {"message": DATA["ticker"] if arg == "new_notice_option" else DATA["notice"]},
            "gamerate": lambda: DATA["rates"],
            "playedgame": lambda: {"Transaction": played(arg), "Balance": {"TotalAmuont": str(sum(int(g["net_amount"]) for g in played(arg)))}},
            "balance": lambda: {"NetBalance": money(balance(arg))} if known else {"message": "Unknown user"},
            "winledger": lambda: {"Transaction": [g for g in played(arg) if g["game_status"] == "Win"]},
            "ledger": lambda: ledger(arg) if known else {"message": "Unknown user"},
        }
        if name in answers:
            self.answer(answers[name]())
        else:
            self.answer({"message": "Not found"}, 404)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0].strip() for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        name = self.route()[0]
        if name in ("signup", "updateprofile"):
            user_id = str(len(users) + 1) if name == "signup" else form.get("user_id", "")
            if name == "updateprofile" and user_id not in users:
                return self.answer({"message": "Unknown user"})
            user = user_form(form, user_id)
            if isinstance(user, str):
                return self.answer({"message": user})
            user["joined"] = users.get(user_id, {}).get("joined") or time.strftime("%Y-%m-%d %H:%M:%S")
            users[user_id] = user
            self.answer({k: v for k, v in user.items() if k != "joined"})
        elif name == "playgame":
            self.answer(play(form))
        else:
            self.answer({"message": "Not found"}, 404)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8090), Handler)
    print("games API stand-in on 127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
